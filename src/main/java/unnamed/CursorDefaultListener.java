/*
 * Resets the file chooser's cursor to the default each time the chooser is shown, so a cursor set
 * earlier does not remain.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class CursorDefaultListener extends ComponentAdapter {
	final ExtendedFileChooser owner;

	CursorDefaultListener(ExtendedFileChooser fileChooser) {
		this.owner = fileChooser;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		owner.setCursor(Cursor.getDefaultCursor());
	}
}
