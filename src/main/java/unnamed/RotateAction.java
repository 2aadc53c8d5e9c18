package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RotateAction extends AbstractAction 
{
	final ToolBarPanel owner;


	RotateAction(final ToolBarPanel owner, String str) {
		super(str);
		this.owner = owner;
	}

	@Override
		public void actionPerformed(ActionEvent event) 
		{
			owner.controller.setOptionC( ! owner.controller.isOptionC());
			owner.controller.refreshView();
		}
}
