package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActualSizeAction extends AbstractAction 
{
	final ToolBarPanel owner;


	ActualSizeAction(
			final ToolBarPanel owner, 
			String str) {
		super(str);
		this.owner = owner;
	}

	@Override
		public void actionPerformed(ActionEvent event) 
		{
			owner.controller.setOptionB( ! owner.controller.isOptionB());
			owner.controller.refreshView();
		}
}
