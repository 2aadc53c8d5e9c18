package unnamed;

import java.io.File;

/** Checks on the files a locator or an index refers to. */
public class FileChecks {

	/** Whether the file is an existing, readable regular file. */
	public static boolean isValid(File file) {
		return file != null && file.isFile() && file.canRead();
	}
}
