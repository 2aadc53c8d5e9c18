package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Small file helpers that report failure instead of throwing, except for reading. */
public final class PathUtil {

	private PathUtil() {
	}

	/** Creates the folder and its parents; returns whether it exists afterwards. */
	public static boolean createDirectories(Path dir) {
		try {
			Files.createDirectories(dir);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/** Creates the parent folder of the path if it is missing; returns whether it exists afterwards. */
	public static boolean ensureParentExists(Path path) {
		Path parent = path.toAbsolutePath().getParent();
		return parent == null || createDirectories(parent);
	}

	/** Creates the file (and its folder) if it is missing; returns whether it exists afterwards. */
	public static boolean createFile(File file) {
		try {
			ensureParentExists(file.toPath());
			return file.createNewFile() || file.isFile();
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/** Whether the file can be written: an existing file is writable, or a new one can be made in its folder. */
	public static boolean canWrite(String path) {
		File file = new File(path);
		if (file.exists()) {
			return file.isFile() && file.canWrite();
		}
		File parent = file.getAbsoluteFile().getParentFile();
		return parent != null && parent.isDirectory() && parent.canWrite();
	}

	public static String readString(Path path) throws IOException {
		return Files.readString(path, StandardCharsets.UTF_8);
	}

	/** Whether the file name ends with one of the extensions (with or without the dot, any case). */
	public static boolean hasAnyExtension(Path path, String[] extensions) {
		String name = path.getFileName().toString().toLowerCase();
		for (String extension : extensions) {
			String ext = extension.startsWith(".") ? extension.substring(1) : extension;
			if (!ext.isEmpty() && name.endsWith("." + ext.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/** The path with the extension added to its file name, joined with a dot when {@code dotted} is set. */
	public static Path addExtension(Path path, String extension, boolean dotted) {
		String ext = extension.startsWith(".") ? extension.substring(1) : extension;
		return path.resolveSibling(path.getFileName().toString() + (dotted ? "." : "") + ext);
	}
}
