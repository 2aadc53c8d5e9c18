package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the typed output path and enables the start button. */
class OutputPathKeyListener extends KeyAdapter {
	final MainWindow7 owner;

	OutputPathKeyListener(MainWindow7 owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		owner.updateStartButton();
	}
}
