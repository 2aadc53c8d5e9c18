package unnamed;

import java.nio.file.Path;

/** Opens folders in the system's file manager. */
public final class FileOpener {
	private FileOpener() {
	}

	public static void openDirectory(Path path) {
		FileSelection.openDirectory(path);
	}
}
