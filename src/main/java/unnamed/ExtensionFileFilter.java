/*
 * Accepts directories and files whose lower-cased name ends with the given suffix; the suffix
 * itself is not lower-cased, so it only matches if given in lower case.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ExtensionFileFilter extends FileFilter {
	private final String extension;
	private final String description;

	ExtensionFileFilter(final String extension, final String description) {
		this.extension = extension;
		this.description = description;
	}

	public boolean accept(final File f) {
		return f.getName().toLowerCase().endsWith(extension) || f.isDirectory();
	}

	public String getDescription() {
		return description;
	}
}
