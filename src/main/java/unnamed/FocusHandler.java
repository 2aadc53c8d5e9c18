package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Lets the main window receive the key events while it has the focus. */
class FocusHandler implements WindowFocusListener {
	final MainWindow owner;

	FocusHandler(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		if (AppContext3.getKeyDispatcher() != null)
			AppContext3.getKeyDispatcher().addKeyHandler(owner);
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		if (AppContext3.getKeyDispatcher() != null)
			AppContext3.getKeyDispatcher().removeKeyHandler(owner);
	}
}
