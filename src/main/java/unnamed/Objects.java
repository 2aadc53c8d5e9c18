package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;

/** Folder helpers of the page export, reporting failure instead of throwing. */
public final class Objects {

	private Objects() {
	}

	/**
	 * Creates the folder (and its parents); with override, an existing folder is emptied first so that the copy
	 * into it starts clean. Returns whether the folder exists afterwards.
	 */
	public static boolean createDirectory(Path dir, boolean override) {
		try {
			if (override && Files.isDirectory(dir)) {
				FileUtils.cleanDirectory(dir.toFile());
			}
			Files.createDirectories(dir);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}
}
