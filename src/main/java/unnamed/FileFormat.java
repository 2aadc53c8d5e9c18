package unnamed;

import java.io.File;

/** The model file formats the import dialog reads, known by their extension. */
public enum FileFormat implements ImportResult {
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

	@Override
	public FileFormat getType() {
		return this;
	}

	/** OBJ files are written with either axis up; the others with z up. */
	@Override
	public boolean allowsSubfolders() {
		return this == OBJ;
	}

	/** MSZ files carry their own placement; the others are placed by a profile. */
	@Override
	public boolean allowsProfiles(File file) {
		return this != MSZ && supports(file);
	}

	/** MSZ files carry their own unit. */
	@Override
	public boolean usesUnits() {
		return this != MSZ;
	}

	@Override
	public boolean allowsIncludes() {
		return this != MSZ;
	}
}
