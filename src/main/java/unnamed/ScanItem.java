package unnamed;

import java.io.File;

/** A scan file listed in a catalog. */
public class ScanItem {

	private final File file;

	public ScanItem(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	@Override
	public String toString() {
		// The path is shown as given, not made absolute; a null file throws here.
		return file.getPath();
	}
}
