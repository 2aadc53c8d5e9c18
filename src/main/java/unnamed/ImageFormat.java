package unnamed;

import java.io.File;
import java.util.Locale;

/** The file formats images are written in. */
public enum ImageFormat {
	PNG("png"),
	JPG("jpg");

	private final String name;

	ImageFormat(String name) {
		this.name = name;
	}

	/** The ImageIO format name. */
	public String getName() {
		return name;
	}

	/** The file extension with its dot. */
	public String extension() {
		return "." + name;
	}

	public String getExtension() {
		return extension();
	}

	/** The file name of the base name, with the extension when asked. */
	public String fileName(String baseName, boolean withExtension) {
		return withExtension ? baseName + extension() : baseName;
	}

	/** The format of the given name (PNG when unknown). */
	public static ImageFormat fromName(String name) {
		if (name != null) {
			String n = name.trim().toLowerCase(Locale.ROOT);
			if (n.startsWith(".")) {
				n = n.substring(1);
			}
			if (n.equals("jpg") || n.equals("jpeg")) {
				return JPG;
			}
		}
		return PNG;
	}

	/** The format that the file's extension names (PNG when unknown). */
	public static ImageFormat of(File file) {
		String n = file.getName();
		int dot = n.lastIndexOf('.');
		return fromName(dot < 0 ? "" : n.substring(dot + 1));
	}

	public static ImageFormat forFile(File file) {
		return of(file);
	}

	public static ImageFormat fromFile(File file) {
		return of(file);
	}
}
