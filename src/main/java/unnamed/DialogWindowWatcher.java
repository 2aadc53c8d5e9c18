package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the item filter dialog's window confirms it, as the escape key does. */
class DialogWindowWatcher extends WindowAdapter {
	final ItemFilterDialog dialog;

	DialogWindowWatcher(ItemFilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.confirm();
	}
}
