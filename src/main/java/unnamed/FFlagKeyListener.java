package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FFlagKeyListener extends KeyAdapter {
	final PreferencesDialog owner;

	FFlagKeyListener(PreferencesDialog pd) {
		this.owner = pd;
	}

	@Override public void keyReleased(KeyEvent e) {
		if(!owner.updating) {
			owner.dirty = true;
			owner.bindingsPathChanged = true;
			owner.validateInputs();
		}
	}
}
