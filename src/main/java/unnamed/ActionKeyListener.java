/*
 * Refreshes the owning step control panel's display after every key release, so the display keeps
 * up with keyboard edits.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ActionKeyListener extends KeyAdapter {
	final StepControlPanel owner;
	
	ActionKeyListener(StepControlPanel scp) {
		this.owner = scp;
	}

	@Override public void keyReleased(KeyEvent e) {
		owner.refreshDisplay();
	}
}
