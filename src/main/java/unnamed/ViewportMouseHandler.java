package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the hand cursor while the mouse is over the panel's viewport button, and resets the state when it leaves. */
class ViewportMouseHandler extends MouseAdapter {
	final DesignerPanel owner;

	ViewportMouseHandler(DesignerPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		owner.showWaitCursor();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		owner.resetState();
	}
}
