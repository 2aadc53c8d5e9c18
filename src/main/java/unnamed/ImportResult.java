package unnamed;

import java.io.File;

/** The format of a file to import, as the import dialog sees it: its type and which import options apply. */
public interface ImportResult {

	FileFormat getType();

	/** Whether the user may choose the up axis of the files (see UnitExporter.hasFlippedAxes). */
	boolean allowsSubfolders();

	/** Whether a profile can be picked to place the file. */
	boolean allowsProfiles(File file);

	/** Whether the file's lengths need a unit chosen. */
	boolean usesUnits();

	/** Whether the file's references to other files can be included. */
	boolean allowsIncludes();
}
