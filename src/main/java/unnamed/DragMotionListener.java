package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Moves the undecorated splash frame with the mouse while it is dragged. */
class DragMotionListener extends MouseMotionAdapter {
	final SplashFrame2 frame;

	DragMotionListener(SplashFrame2 frame) {
		this.frame = frame;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		Point origin = SplashFrame2.dragOrigin;
		if (origin == null) return;
		Point screen = e.getLocationOnScreen();
		frame.setLocation(screen.x - origin.x, screen.y - origin.y);
	}
}
