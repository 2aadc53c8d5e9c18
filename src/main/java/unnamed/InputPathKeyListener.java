package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the typed input path and enables the start button. */
class InputPathKeyListener extends KeyAdapter {
	final MainWindow7 owner;

	InputPathKeyListener(MainWindow7 owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		owner.updateStartButton();
	}
}
