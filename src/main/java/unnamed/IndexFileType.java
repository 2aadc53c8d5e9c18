package unnamed;

/** The index files a pack is installed to or read from. */
public enum IndexFileType {
	MYP("index.myp"),
	SITE_MYP("site.myp");

	private final String fileName;

	IndexFileType(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}
