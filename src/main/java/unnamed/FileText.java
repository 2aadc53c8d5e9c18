package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Reads a text file whole. */
public final class FileText {
	private FileText() {
	}

	/** The file's text (UTF-8), or an empty text when it is missing or unreadable. */
	public static String read(Path path) {
		if (path == null || !Files.isRegularFile(path))
			return "";
		try {
			return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.logger.error(Log.format(e));
			return "";
		}
	}
}
