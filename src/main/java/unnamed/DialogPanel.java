package unnamed;

import javax.swing.JPanel;

/** The main panel of the import dialog; image files dropped anywhere on it are imported. */
class DialogPanel extends JPanel {
	final ImportDialog dialog;

	DialogPanel(ImportDialog dialog) {
		this.dialog = dialog;
		setDropTarget(new FileDropTarget2(dialog));
	}
}
