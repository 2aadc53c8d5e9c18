package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PathKeyListener extends KeyAdapter {
	final ControlPanel owner;
	
	PathKeyListener(ControlPanel p) {
		this.owner = p;
	}

	@Override public void keyReleased(KeyEvent e) {
		ControlPanel.actionButton.setEnabled(owner.canRun() && owner.enabledFlag);
	}
}
