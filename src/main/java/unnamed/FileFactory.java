package unnamed;

import java.io.File;

/** Makes files from path names. */
public final class FileFactory {
	private FileFactory() {
	}

	public static File fileOf(String path) {
		return new File(path);
	}
}
