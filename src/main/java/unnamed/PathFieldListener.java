package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens for changes in the text field which displays a given
 * file/directory path, and makes sure that the path text is
 * written the way the file system formats it.
 */
class PathFieldListener implements DocumentListener {

	final ImportDialog window;

	PathFieldListener(ImportDialog importDialog) {
		super();
		this.window = importDialog;
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		this.syncPath();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		this.syncPath();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		this.syncPath();
	}

	public void syncPath() {
		Path path = Paths.get(this.window.filePathField.getText());
		String pathStr = path.toString();

		// a separator typed at the end stays, for the next name to follow it
		if (!pathStr.equals(this.window.filePathField.getText()) && !(pathStr + File.separator).equals(this.window.filePathField.getText())) {
			SwingUtilities.invokeLater(new PathFieldUpdater(this, path));
		}
	}

}
