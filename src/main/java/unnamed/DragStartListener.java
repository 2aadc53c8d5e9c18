package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Notes where a drag of the undecorated splash frame starts, and forgets it on release. */
class DragStartListener extends MouseAdapter {
	final SplashFrame2 frame;

	DragStartListener(SplashFrame2 frame) {
		this.frame = frame;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		SplashFrame2.dragOrigin = e.getPoint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		SplashFrame2.dragOrigin = null;
	}
}
