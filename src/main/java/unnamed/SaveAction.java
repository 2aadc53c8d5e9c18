package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** Saves the window's session to a file the user picks. */
class SaveAction extends AbstractAction {
	/**
	 * The window does the saving; this action only forwards the event to it.
	 */
	final DockMainWindow owner;

	SaveAction(DockMainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Picking the file and writing it are both left to the owner.
		owner.saveFile();
	}
}
