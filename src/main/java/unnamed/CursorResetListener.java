package unnamed;

import java.awt.Cursor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class CursorResetListener extends ComponentAdapter {
	final ResourceFileChooser owner;

	CursorResetListener(ResourceFileChooser fc) {
		this.owner = fc;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		owner.setCursor(Cursor.getDefaultCursor());
	}
}
