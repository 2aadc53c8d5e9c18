package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Ends the tool when its main window has been closed. */
class MainWindowListener extends WindowAdapter {

	final MainWindow7 owner;

	MainWindowListener(MainWindow7 owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		System.exit(0);
	}
}
