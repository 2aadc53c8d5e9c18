/*
 * Re-evaluates the import dialog's import button after each key release, so its state follows
 * keyboard edits.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseListener extends KeyAdapter {
	final FileImportDialog owner;
	
	KeyReleaseListener(FileImportDialog dialog) {
		this.owner = dialog;
	}

	@Override public void keyReleased(KeyEvent e) {
		owner.updateImportButton();
	}
}
