package imaging;

/** Where a {@link ResourceFile} is looked up. */
public enum FileType {
	/** A file shipped with the application: its install folder first, then its class path. */
	APP_PACKAGE,
	/** A plain file of the file system. */
	GENERIC
}
