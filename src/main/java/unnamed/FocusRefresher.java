package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Lets the entry editor receive the workspace's key events while it has the focus. */
class FocusRefresher implements WindowFocusListener {
	final EntryEditor editor;
	private final Workspace controller;

	FocusRefresher(EntryEditor editor, Workspace controller) {
		this.editor = editor;
		this.controller = controller;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		controller.getTracker().register(editor);
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		controller.getTracker().unregister(editor);
	}
}
