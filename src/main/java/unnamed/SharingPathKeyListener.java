package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SharingPathKeyListener extends KeyAdapter {
	final PreferencesDialog owner;

	SharingPathKeyListener(PreferencesDialog pd) {
		this.owner = pd;
	}

	@Override public void keyReleased(KeyEvent e) {
		if(!owner.updating) {
			owner.dirty = true;
			owner.sharingPathChanged = true;
			owner.validateInputs();
		}
	}
}
