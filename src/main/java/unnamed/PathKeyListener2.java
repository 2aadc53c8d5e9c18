package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the typed source path of the window after each key. */
class PathKeyListener2 extends KeyAdapter {
	final MainFrame2 owner;

	PathKeyListener2(MainFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		owner.onSourceChanged();
	}
}
