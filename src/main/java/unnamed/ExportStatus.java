package unnamed;

/** How the export of a file ended. */
public enum ExportStatus {
	NONE, OK, FILEOK, ERROR, CANCELED, REMOVED,
	INPENDING, INREFUSED, INVALIDATED, OUTPENDING, OUTREFUSED, OUTVALIDATED
}
