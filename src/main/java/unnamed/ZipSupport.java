package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/** Opens archives. */
public final class ZipSupport {

	private ZipSupport() {
	}

	/** The file opened as a zip archive; null when it is missing or not a zip archive. */
	public static ZipFile open(File file) {
		// Missing files and directories give null without an attempt to open them.
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			// The caller owns the returned ZipFile and must close it.
			return new ZipFile(file);
		} catch (IOException e) {
			// Failures are only logged at debug level; the caller sees just null.
			Log.logger.debug(file + ": " + e.getMessage());
			return null;
		}
	}
}
