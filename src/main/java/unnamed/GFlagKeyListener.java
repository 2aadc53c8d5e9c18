package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class GFlagKeyListener extends KeyAdapter {
	final PreferencesDialog owner;

	GFlagKeyListener(PreferencesDialog pd) {
		this.owner = pd;
	}

	@Override public void keyReleased(KeyEvent e) {
		if(!owner.updating) {
			owner.dirty = true;
			owner.dataPathChanged = true;
			owner.validateInputs();
		}
	}
}
