package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the typed destination path of the window after each key. */
class DestKeyListener extends KeyAdapter {
	final MainFrame2 owner;

	DestKeyListener(MainFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		owner.onDestChanged();
	}
}
