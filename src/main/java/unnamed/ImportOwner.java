package unnamed;

import java.io.File;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel that imports files in the background: it reads a file into results, shows the progress in its progress
 * panel and status label while the import runs, and the results when it ends.
 */
public abstract class ImportOwner extends JPanel {

	/** Whether an import is running. */
	public volatile boolean importing;
	public final ProgressPanel progressPanel;
	public final JLabel statusLabel = new JLabel(" ");

	protected ImportOwner(ProgressPanel progressPanel) {
		this.progressPanel = progressPanel;
	}

	/**
	 * Reads the file.
	 *
	 * @param filter   the entries to read, null for all
	 * @param progress gets the done fraction (0..1) of the file and the number of entries read
	 */
	public abstract List<Result> loadFile(File file, Object filter, String key, BiConsumer<Float, Integer> progress)
			throws Exception;

	public abstract void showResults(List<Result> results);

	/** Shows the done fraction (0..1) in the panel, in percent. */
	public void showProgress(ProgressPanel panel, float fraction) {
		panel.setProgress(100f * Math.max(0f, Math.min(1f, fraction)));
	}
}
