package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The files chosen in a file chooser; none if the user cancelled. */
public class ChooserResult {

	private final List<File> files;

	public ChooserResult(List<File> files) {
		this.files = files == null ? Collections.<File>emptyList() : Collections.unmodifiableList(new ArrayList<>(files));
	}

	/** True if the user chose at least one file. */
	public boolean isApproved() {
		return !files.isEmpty();
	}

	/** The first chosen file, or null. */
	public File getFile() {
		return files.isEmpty() ? null : files.get(0);
	}

	public List<File> getFiles() {
		return files;
	}
}
