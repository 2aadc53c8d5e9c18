package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

/** A file, folder or link as typed by the user: its text and the type (Path, File or URI) it stands for. */
public class FileSelection implements CharSequence {
	private final String text;
	private Class<?> type;
	private final boolean mustExist;

	public FileSelection() {
		this("", null, false);
	}

	public FileSelection(Path path) {
		this(path == null ? "" : path.toString(), Path.class, false);
	}

	public FileSelection(String text, Class<?> type) {
		this(text, type, false);
	}

	public FileSelection(String text, Class<?> type, boolean mustExist) {
		this.text = text == null ? "" : text;
		this.type = type;
		this.mustExist = mustExist;
	}

	public Class<?> getType() {
		return type;
	}

	public void setType(Class<?> type) {
		this.type = type;
	}

	public boolean mustExist() {
		return mustExist;
	}

	/** The path the text names, or null when it is empty or no valid path. */
	public Path getPath() {
		if (text.isEmpty())
			return null;
		try {
			if (URI.class.equals(type) && text.contains(":/"))
				return Paths.get(URI.create(text));
			return Paths.get(text);
		} catch (IllegalArgumentException | java.nio.file.FileSystemNotFoundException e) {
			return null;
		}
	}

	/** The value as an object of its type (URI, File or Path), or null when the text is no valid one. */
	public Object resolve(boolean mustExist) {
		if (text.isEmpty())
			return null;
		if (URI.class.equals(type)) {
			try {
				return new URI(text);
			} catch (java.net.URISyntaxException e) {
				return null;
			}
		}
		Path path = getPath();
		if (path == null || (mustExist && !Files.exists(path)))
			return null;
		return File.class.equals(type) ? path.toFile() : path;
	}

	public boolean exists() {
		Path path = getPath();
		return path != null && Files.exists(path);
	}

	@Override
	public int length() {
		return text.length();
	}

	@Override
	public char charAt(int index) {
		return text.charAt(index);
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		return text.subSequence(start, end);
	}

	@Override
	public String toString() {
		return text;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof FileSelection))
			return false;
		FileSelection other = (FileSelection) o;
		return text.equals(other.text) && Objects.equals(type, other.type);
	}

	@Override
	public int hashCode() {
		return Objects.hash(text, type);
	}

	/** A file of the program's folder (the working directory), or null if it must exist and does not. */
	public static Path find(String name, boolean mustExist) {
		Path path = Paths.get(System.getProperty("user.dir")).resolve(name);
		return !mustExist || Files.exists(path) ? path : null;
	}

	/** Opens the file or folder with the system's program for it. */
	public static void open(Path path) {
		if (path == null || !Desktop.isDesktopSupported())
			return;
		try {
			Desktop.getDesktop().open(path.toFile());
		} catch (IOException | IllegalArgumentException e) {
			Log.logger.error(Log.format(e));
		}
	}

	public static void openDirectory(Path dir) {
		open(dir != null && !Files.isDirectory(dir) ? dir.getParent() : dir);
	}

	/** Shows the file in the system's file manager (its folder when that can't select it). */
	public static void reveal(Path path) {
		if (path == null)
			return;
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE_FILE_DIR) && !Files.isDirectory(path)) {
			Desktop.getDesktop().browseFileDirectory(path.toFile());
		} else {
			openDirectory(path);
		}
	}
}
