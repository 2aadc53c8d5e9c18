package unnamed;

import java.nio.file.Path;

/** The record a load leaves of the archive it read: the project file, the view type and catalogue, the format and source. */
public class ArchiveRecord {
	public final Path projectFile;
	public final ViewType viewType;
	public final Project catalog;
	/** The archive format read. */
	public String format;
	/** The source the archive names. */
	public String source;
	/** The entry of the source read. */
	public String entry;
	/** Whether the archive was written in the header format. */
	public boolean headerFormat;

	public ArchiveRecord(Path projectFile, ViewType viewType, Project catalog) {
		this.projectFile = projectFile;
		this.viewType = viewType;
		this.catalog = catalog;
	}
}
