package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** Shows a popup menu on the popup gesture; or hides the transform panel when the popup that holds it closes. */
class PopupListener extends PopupTrigger implements PopupMenuListener {
	private final TransformPanel panel;

	PopupListener(JPopupMenu menu) {
		super(menu);
		this.panel = null;
	}

	PopupListener(TransformPanel panel) {
		super(null);
		this.panel = panel;
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		if (panel != null && panel.isVisible()) {
			panel.setVisible(false);
		}
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		popupMenuWillBecomeInvisible(e);
	}
}
