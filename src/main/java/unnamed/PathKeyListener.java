package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the typed path of the control panel and enables its start button when the path holds items. */
class PathKeyListener extends KeyAdapter {
	final ControlPanel owner;

	PathKeyListener(ControlPanel owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		ControlPanel.btnStart.setEnabled(owner.validatePath() && owner.validPath);
	}
}
