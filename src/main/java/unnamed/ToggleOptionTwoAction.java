/*
 * Flips the owner's second option, then calls refreshSelection(false); the refresh runs after the
 * flip, so it sees the new value.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleOptionTwoAction extends AbstractAction {
	final MainWindow5 owner;

	ToggleOptionTwoAction(MainWindow5 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.setSecondEnabled(!owner.isSecondEnabled());
		owner.refreshSelection(false);
	}

}
