package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Checks that a file to import holds content. */
public final class ContentChecker {

	private ContentChecker() {
	}

	/** True for a readable regular file that is not empty. */
	public static boolean isValid(String file) throws IOException {
		if (file == null || file.isEmpty())
			return false;
		Path p = Paths.get(file);
		return Files.isRegularFile(p) && Files.isReadable(p) && Files.size(p) > 0;
	}
}
