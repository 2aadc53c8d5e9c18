package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the main frame asks to confirm the exit (when a run has finished) and ends the program. */
class FrameCloseListener extends WindowAdapter {
	final MainFrame frame;

	FrameCloseListener(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		frame.confirmExit();
	}
}
