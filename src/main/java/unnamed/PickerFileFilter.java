package unnamed;

import java.io.File;
import java.io.FileFilter;

/** Accepts folders and scene files: what the picker walks through. */
class PickerFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || Element4.STANDARD.accepts(file);
	}
}
