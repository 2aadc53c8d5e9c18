package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Lets the dialog frame receive the key events while it has the focus. */
class FocusHandler2 implements WindowFocusListener {
	final BaseDialogFrame owner;

	FocusHandler2(BaseDialogFrame owner) {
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
