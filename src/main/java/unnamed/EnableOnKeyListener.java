package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnableOnKeyListener extends KeyAdapter {
	final ControlPanel owner;
	
	EnableOnKeyListener(ControlPanel p) {
		this.owner = p;
	}

	@Override public void keyReleased(KeyEvent e) {
		ControlPanel.actionButton.setEnabled(owner.canRun() && owner.enabledFlag);
	}
}
