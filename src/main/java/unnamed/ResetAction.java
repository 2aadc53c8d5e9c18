/*
 * Swing action that resets its ToolBarPanel owner's controller. The controller is read when the
 * action fires, so whichever controller is current at that moment is reset.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetAction extends AbstractAction 
{
	final ToolBarPanel owner;

	ResetAction(final ToolBarPanel owner, String str) {
		super(str);
		this.owner = owner;
	}

	@Override
		public void actionPerformed(ActionEvent event) 
		{
			owner.controller.reset();
		}
}
