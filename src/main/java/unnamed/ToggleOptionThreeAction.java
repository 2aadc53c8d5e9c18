/*
 * Flips the owner's third option, then calls refreshSelection(false); the refresh runs after the
 * flip, so it sees the new value.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleOptionThreeAction extends AbstractAction {
	final MainWindow5 owner;

	ToggleOptionThreeAction(MainWindow5 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.setThirdEnabled(!owner.isThirdEnabled());
		owner.refreshSelection(false);
	}

}
