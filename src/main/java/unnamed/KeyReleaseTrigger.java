/*
 * Refreshes the path field after every key release, so it reflects keyboard edits.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseTrigger extends KeyAdapter {
	final PathField owner;
	
	KeyReleaseTrigger(PathField pf) {
		this.owner = pf;
	}

	@Override public void keyReleased(KeyEvent e) {
		owner.refresh();
	}
}
