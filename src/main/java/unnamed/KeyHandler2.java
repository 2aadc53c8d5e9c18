package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Renames the pages of the window again as the user types their name suffix. */
class KeyHandler2 extends KeyAdapter {
	final MainWindow6 owner;

	KeyHandler2(MainWindow6 owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		owner.refreshRows();
	}
}
