package unnamed;

import javax.swing.JFrame;

/** The top window of a main window's view (tool bar and visible panel). */
class RootFrame extends JFrame {
	final MainWindow owner;

	RootFrame(MainWindow owner) {
		this.owner = owner;
	}

}
