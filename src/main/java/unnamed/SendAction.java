package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SendAction extends AbstractAction 
{
	final ToolBarPanel owner;

	SendAction(final ToolBarPanel owner, String str) {
		super(str);
		this.owner = owner;
	}

	@Override
		public void actionPerformed(ActionEvent event) 
		{
			owner.controller.runDL();
		}
}
