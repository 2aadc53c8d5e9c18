package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SnapAction extends AbstractAction 
{
	final ToolBarPanel owner;


	SnapAction(
			final ToolBarPanel owner, 
			String str) {
		super(str);
		this.owner = owner;
	}

	@Override
		public void actionPerformed(ActionEvent event) 
		{
			owner.controller.setOptionS( ! owner.controller.isOptionS());
		}
}
