/*
 * An action tied to a FileDockPanel and a display name whose handler performs no work when fired.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAltAction extends AbstractAction {
	private static final long serialVersionUID = 1;
	final FileDockPanel owner;

	NoOpAltAction(FileDockPanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		/* Does nothing. */
	}
}
