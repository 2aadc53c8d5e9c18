package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A file chooser filter that shows folders only. */
class DirectoryFilter extends FileFilter {
	@Override
	public boolean accept(File f) {
		return f.isDirectory();
	}

	@Override
	public String getDescription() {
		return javax.swing.UIManager.getString("FileChooser.directoryDescriptionText");
	}
}
