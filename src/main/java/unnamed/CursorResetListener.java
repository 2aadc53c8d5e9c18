/*
 * Resets the directory chooser's cursor to the default each time the chooser is shown, so an
 * earlier cursor does not remain.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class CursorResetListener extends ComponentAdapter {
	final YSuffixedDirectoryChooser owner;

	CursorResetListener(YSuffixedDirectoryChooser fc) {
		this.owner = fc;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		owner.setCursor(Cursor.getDefaultCursor());
	}
}
