/*
 * Flips the owner's first option, then calls refreshSelection(false); the refresh runs after the
 * flip, so it sees the new value.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleOptionOneAction extends AbstractAction {
	final MainWindow5 owner;

	ToggleOptionOneAction(MainWindow5 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.setFirstEnabled(!owner.isFirstEnabled());
		owner.refreshSelection(false);
	}

}
