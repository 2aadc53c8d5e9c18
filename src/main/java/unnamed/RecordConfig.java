package unnamed;

/** How the files of a record set are named: the base name, the extension, and the name of each numbered part. */
public class RecordConfig {
	private final String baseName;
	private final FileExtension extension;

	public RecordConfig(String baseName, FileExtension extension) {
		this.baseName = baseName;
		this.extension = extension;
	}

	public String getBaseName() {
		return baseName;
	}

	public FileExtension getExtension() {
		return extension;
	}

	/** The file name of the part with the given index: the base name, the index on three digits and the extension. */
	public String getPartName(int index) {
		return extension.withExtension(String.format("%s_%03d", baseName, index));
	}
}
