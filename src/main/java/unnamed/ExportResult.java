package unnamed;

/** The entry that reports how an export ended. */
public interface ExportResult {
	/**
	 * Called once the export has ended; true when it succeeded, false otherwise.
	 */
	void complete(boolean success);
}
