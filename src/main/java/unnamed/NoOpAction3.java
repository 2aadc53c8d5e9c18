/*
 * An action tied to a FileDockPanel and a display name whose handler performs no work when fired.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction3 extends AbstractAction {
	private static final long serialVersionUID = -5290487863856268655L;
	final FileDockPanel owner;

	NoOpAction3(FileDockPanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e) {
		/* Does nothing. */
	}
}
