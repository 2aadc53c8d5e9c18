package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class GridAction extends AbstractAction 
{
	final ToolBarPanel owner;


	GridAction(final ToolBarPanel owner, String str) {
		super(str);
		this.owner = owner;
	}

	@Override
		public void actionPerformed(ActionEvent event) 
		{
			owner.controller.setOptionD( ! owner.controller.isOptionD());
			owner.controller.refreshView();
		}
}
