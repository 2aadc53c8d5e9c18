package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Marks the preferences changed and checks them again as the sharing folder is typed. */
class HFlagKeyListener extends KeyAdapter {
	final PreferencesDialog owner;

	HFlagKeyListener(PreferencesDialog pd) {
		this.owner = pd;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (!owner.updating) {
			owner.dirty = true;
			owner.validateInputs();
		}
	}
}
