package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleOptionCAction extends AbstractAction 
{
	final ToolBarPanel owner;


	ToggleOptionCAction(final ToolBarPanel owner, String str) {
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
