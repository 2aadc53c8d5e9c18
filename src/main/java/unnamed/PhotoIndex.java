package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JLabel;
import javax.swing.SwingWorker;

/** The media files of a source folder (and its sub-folders), collected in the background. */
public class PhotoIndex {

	private final MainFrame2 owner;
	private final File source;
	private final JLabel statusLabel;
	private final ProgressPanel progress;
	private final List<Element4> items = new ArrayList<>();

	public PhotoIndex(MainFrame2 owner, File source, JLabel statusLabel, ProgressPanel progress) {
		this.owner = owner;
		this.source = source;
		this.statusLabel = statusLabel;
		this.progress = progress;
	}

	/** Starts collecting the media files of the folder; the status label shows how many were found. */
	public void loadFolder(File folder) {
		synchronized (items) {
			items.clear();
		}
		ProgressPanel.startTask(progress, folder.getName());
		new SwingWorker<List<Element4>, Integer>() {
			@Override
			protected List<Element4> doInBackground() {
				List<Element4> found = new ArrayList<>();
				scan(folder, found);
				return found;
			}

			private void scan(File dir, List<Element4> found) {
				File[] files = dir.listFiles(MediaUtils.fileFilter);
				if (files == null) {
					return;
				}
				for (File file : files) {
					if (file.isDirectory()) {
						scan(file, found);
					} else {
						found.add(new Element4(file.toPath(), null));
						publish(found.size());
					}
				}
			}

			@Override
			protected void process(List<Integer> counts) {
				if (statusLabel != null) {
					statusLabel.setText(String.valueOf(counts.get(counts.size() - 1)));
				}
			}

			@Override
			protected void done() {
				try {
					List<Element4> found = get();
					synchronized (items) {
						items.addAll(found);
					}
					if (statusLabel != null) {
						statusLabel.setText(String.valueOf(found.size()));
					}
				} catch (InterruptedException | ExecutionException e) {
					Log.logger.error(Log.describe(e));
				}
				ProgressPanel.updateProgress(progress, 100);
			}
		}.execute();
	}

	public List<Element4> getItems() {
		synchronized (items) {
			return new ArrayList<>(items);
		}
	}
}
