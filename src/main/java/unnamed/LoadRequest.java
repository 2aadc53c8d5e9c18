package unnamed;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/** What an archive load opens and where it puts it: the target context and document, how the read items are placed. */
public class LoadRequest {
	/** The context the documents read go into. */
	public Context context;
	/** The document the documents read go below; null for the context's. */
	public DocumentInfo parent;
	/** Whether the documents read are locked. */
	public boolean locked;
	/** The colour of the documents read. */
	public Color color = Color.GRAY;
	/** How the items read are added. */
	public Options2 options = new Options2(false, false, false);
	/** The archive file read. */
	public Path source;
	/** The entries of the archive by group, for items that refer to files of it; null for none. */
	public Map<String, List<ArchiveEntry>> archive;
	/** Whether the items read go through the project's importer. */
	public boolean scripts;
	/** The project file the load is recorded in; null for none. */
	public File projectFile;
	/** The largest number of entries read. */
	public int limit = Integer.MAX_VALUE;
}
