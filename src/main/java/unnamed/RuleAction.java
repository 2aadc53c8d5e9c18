package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RuleAction extends AbstractAction 
{
	final ToolBarPanel owner;


	RuleAction(
			final ToolBarPanel owner, 
			String str) {
		super(str);
		this.owner = owner;
	}

	@Override
		public void actionPerformed(ActionEvent event) 
		{
			owner.controller.setOptionX( ! owner.controller.isOptionX());
			
		}
}
