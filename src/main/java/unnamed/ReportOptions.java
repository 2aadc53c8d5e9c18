package unnamed;

import java.nio.file.Path;

/** What the request report lists: updated and pending requests, and the folder of the binaries it names. */
public class ReportOptions {
	public boolean showUpdated = true;
	public boolean showPending = true;
	public Path binDir;
}
