package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Asks the main frame to exit (after confirming a running job) when its window is closed. */
public class CloseHandler extends WindowAdapter {

	private final MainFrame2 owner;

	public CloseHandler(MainFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		owner.confirmExit();
	}
}
