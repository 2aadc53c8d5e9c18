package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/** Asks the picker window for a folder, then regenerates the thumbnails of all scenes below it, showing the progress. */
class PickerJob implements Runnable {
	final PickerWindow owner;
	private final JFrame frame;
	private final PickerFileFilter filter = new PickerFileFilter();

	PickerJob(PickerWindow owner, JFrame frame) {
		this.owner = owner;
		this.frame = frame;
	}

	@Override
	public void run() {
		owner.progressBar.setValue(0);
		File dir = owner.chooseDirectory();
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		List<ThumbnailTask> tasks = new ArrayList<>();
		collect(dir, tasks);
		owner.statusLabel.setText(dir.getPath() + ": " + tasks.size());
		if (tasks.isEmpty()) {
			JOptionPane.showMessageDialog(frame, dir.getPath());
			return;
		}
		List<Future<?>> futures = new ArrayList<>();
		for (ThumbnailTask task : tasks) {
			futures.add(PickerWindow.executor.submit(task::generateThumbnail));
		}
		int total = futures.size();
		while (true) {
			futures.removeIf(Future::isDone);
			int done = total - futures.size();
			owner.statusLabel.setText(done + " / " + total);
			owner.progressBar.setValue((int) (1000L * done / total));
			if (futures.isEmpty()) {
				break;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Log.logger.debug(Log.describe(e));
				return;
			}
		}
		JOptionPane.showMessageDialog(frame, done(total));
	}

	private static String done(int total) {
		return total + " / " + total;
	}

	private void collect(File dir, List<ThumbnailTask> tasks) {
		File[] files = dir.listFiles(filter);
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				collect(file, tasks);
			} else {
				tasks.add(new ThumbnailTask(new Element4(file.toPath())));
			}
		}
	}
}
