package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunDJAction extends AbstractAction 
{
	final ToolBarPanel owner;

	RunDJAction(final ToolBarPanel owner, String str) {
		super(str);
		this.owner = owner;
	}

	@Override
		public void actionPerformed(ActionEvent event) 
		{
			owner.controller.runDJ();
		}
}
