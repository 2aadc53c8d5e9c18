package unnamed;

/** The kinds of files a folder scan takes into a project, each with its title and the file name extensions it covers. */
public enum EntryCategory {
	IMAGE("Images", "jpg", "jpeg", "png", "gif", "bmp", "tif", "tiff"),
	DOCUMENT("Documents", "pdf", "txt", "csv", "xml", "json", "html", "htm");

	private final String title;
	private final String[] extensions;

	EntryCategory(String title, String... extensions) {
		this.title = title;
		this.extensions = extensions;
	}

	public String getTitle() {
		return title;
	}

	/** The category of files with the extension (without the dot, any case); null if none covers it. */
	public static EntryCategory of(String extension) {
		for (EntryCategory category : values()) {
			for (String e : category.extensions) {
				if (e.equalsIgnoreCase(extension)) {
					return category;
				}
			}
		}
		return null;
	}
}
