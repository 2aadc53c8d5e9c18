package unnamed;

/** The version of the archive format the loader reads, and the mark it adds to the captions of groups read. */
public final class ArchiveFormat {
	public static final int VERSION = 2;

	private ArchiveFormat() {
	}

	public static long version() {
		return VERSION;
	}

	/** Put after the caption a group gives its items: the archive format they were read from. */
	public static String captionSuffix() {
		return " (" + ExportFormat.MSZ + " " + VERSION + ")";
	}
}
