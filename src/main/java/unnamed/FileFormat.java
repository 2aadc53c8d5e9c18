package unnamed;

import java.io.File;

/** The model file formats the import dialog reads, known by their extension. */
public enum FileFormat {
	MSZ("msz"), OBJ("obj"), RVM("rvm");

	private final String extension;

	FileFormat(String extension) {
		this.extension = extension;
	}

	public String getExtension() {
		return extension;
	}

	public String getName() {
		return name();
	}

	/** Whether the file is of this format (by its extension, any case). */
	public boolean supports(File file) {
		return file != null && file.getName().toLowerCase().endsWith("." + extension);
	}
}
