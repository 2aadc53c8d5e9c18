package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Re-checks the control panel's items as the filter is typed and enables its start button when some remain. */
class FilterKeyListener extends KeyAdapter {
	final ControlPanel owner;

	FilterKeyListener(ControlPanel owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		ControlPanel.btnStart.setEnabled(owner.validatePath() && owner.validPath);
	}
}
