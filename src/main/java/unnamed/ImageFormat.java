package unnamed;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileNameExtensionFilter;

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

	public String getSuffix() {
		return extension();
	}

	public String getExtension() {
		return extension();
	}

	/** The file name of the base name, with the extension when asked. */
	public String fileName(String baseName, boolean withExtension) {
		return withExtension ? baseName + extension() : baseName;
	}

	/** The file name with this format's extension added unless it has it already. */
	public String withExtension(String fileName) {
		return fileName.toLowerCase(Locale.ROOT).endsWith(extension()) ? fileName : fileName + extension();
	}

	/** A file chooser filter for files of this format. */
	public FileNameExtensionFilter filter() {
		return this == JPG ? new FileNameExtensionFilter("JPEG (*.jpg, *.jpeg)", "jpg", "jpeg")
				: new FileNameExtensionFilter("PNG (*.png)", name);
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
