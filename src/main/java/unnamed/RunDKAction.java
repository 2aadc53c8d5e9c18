package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunDKAction extends AbstractAction 
{
	final ToolBarPanel owner;

	RunDKAction(
			final ToolBarPanel owner, 
			String str) {
		super(str);
		this.owner = owner;
	}

	@Override
		public void actionPerformed(ActionEvent event) 
		{
			owner.controller.runDK();
		}
}
