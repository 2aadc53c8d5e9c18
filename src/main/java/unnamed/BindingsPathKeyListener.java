package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BindingsPathKeyListener extends KeyAdapter {
	final PreferencesDialog owner;

	BindingsPathKeyListener(PreferencesDialog pd) {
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
