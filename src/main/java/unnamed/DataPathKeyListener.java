package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DataPathKeyListener extends KeyAdapter {
	final PreferencesDialog owner;

	DataPathKeyListener(PreferencesDialog pd) {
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
