/*
 * Revalidates the project name in the chooser dialog after every key release.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ResetKeyListener extends KeyAdapter {
	final ProjectChooserDialog owner;
	
	ResetKeyListener(ProjectChooserDialog pcp) {
		this.owner = pcp;
	}

	@Override public void keyReleased(KeyEvent e) {
		owner.revalidateName();
	}
}
