package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JLabel;

/**
 * Scans a folder for its files, keyed by their path relative to the folder. An override extension, when given,
 * keeps only the files with that extension. The count found is shown on the status label, the progress on the progress panel.
 */
public class FileScanner {
	/** The files a scan found. */
	public static class Result {
		private final Map<String, FileEntry> entries = new LinkedHashMap<>();

		public Set<Map.Entry<String, FileEntry>> getEntries() {
			return entries.entrySet();
		}

		public int size() {
			return entries.size();
		}
	}

	private final File root;
	private final JLabel statusLabel;
	private final String override;
	private final ProgressPanel progressBar;
	private Result result = new Result();

	public FileScanner(File root, JLabel statusLabel, String override, ProgressPanel progressBar) {
		this.root = root;
		this.statusLabel = statusLabel;
		this.override = override;
		this.progressBar = progressBar;
	}


	public void scan(File folder) {
		Result found = new Result();
		List<FileEntry> entries = FileEntry.scan(folder.toPath());
		Path base = folder.isDirectory() ? folder.toPath() : folder.toPath().getParent();
		int done = 0;
		for (FileEntry entry : entries) {
			String ext = entry.getSettings().getString(FileEntry.EXTENSION, "");
			if (override == null || override.equalsIgnoreCase(ext) || ("." + ext).equalsIgnoreCase(override)) {
				String key = base == null ? entry.getPath().toString() : base.relativize(entry.getPath()).toString();
				found.entries.put(key, entry);
			}
			if (progressBar != null)
				progressBar.setProgressRatio(++done, entries.size());
		}
		result = found;
		if (statusLabel != null)
			statusLabel.setText(String.valueOf(found.size()));
	}

	public Result getResult() {
		return result;
	}
}
