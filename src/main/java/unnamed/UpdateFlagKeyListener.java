/*
 * On key release, marks the preferences dialog dirty and revalidates its inputs, unless the dialog
 * is flagged as updating.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class UpdateFlagKeyListener extends KeyAdapter {
	final PreferencesDialog owner;

	UpdateFlagKeyListener(PreferencesDialog pd) {
		this.owner = pd;
	}

	@Override public void keyReleased(KeyEvent e) {
		if(!owner.updating) {
			owner.dirty = true;
			owner.validateInputs();
		}
	}
}
