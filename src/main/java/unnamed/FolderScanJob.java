package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Future;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

class FolderScanJob implements Runnable {

	final ScanWindow owner;

	private final JFrame frame;

	private static final String[] STRINGS;

	static {
		String[] strings = new String[12];
		int index = decode(strings, 0, "", 20, 47);
		decode(strings, index, "", 30, 114);
		STRINGS = strings;
	}

	// Unmasks the length-prefixed chunks of the packed text into the given array.
	private static int decode(String[] out, int index, String packed, int length, int key) {
		int[] mask = {63, 29, 126, 82, 56, 112, 78};
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int n = 0;
			if (chars.length <= 1) {
				chars[0] = (char) (chars[0] ^ (key ^ mask[0]));
				n = 1;
			}
			for (; n < chars.length; n++) {
				chars[n] = (char) (chars[n] ^ (key ^ mask[n % 7]));
			}
			out[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
		}
	}

	FolderScanJob(ScanWindow scanWindow, JFrame window) {
		this.owner = scanWindow;
		this.frame = window;
	}

	@Override
	public void run() {
		long t0 = Log.now();

		String DIR = AppState.getDirectory();

		this.owner.progressBar.setValue(0);
		this.owner.progressBar.setValue(0);

		this.owner.statusLabel.setText(STRINGS[10]);
		File file = this.owner.chooseDirectory();

		if (file == null || !file.isDirectory()) {
			return;
		}

		this.owner.progressBar.setValue(1);
		this.owner.statusLabel.setText(STRINGS[6]);

		ArrayList<ThumbnailTask> tasks = new ArrayList<ThumbnailTask>();
		this.owner.collectFiles(file, tasks);

		this.owner.progressBar.setValue(5);
		this.owner.statusLabel.setText(STRINGS[0]);

		tasks.forEach(task -> {
			task.markDirty();
		});

		this.owner.progressBar.setValue(1);
		this.owner.statusLabel.setText(STRINGS[4]);

		// Remove unchanged files
		tasks.removeIf(task -> !task.dirty);

		if (tasks.size() > 0) {
			String updateConfirm = String.format(STRINGS[1], tasks.size());
			if (JOptionPane.showConfirmDialog(this.frame, updateConfirm, STRINGS[2], JOptionPane.YES_NO_OPTION) == 0) {

				ArrayList<Future<?>> futures = new ArrayList<Future<?>>();

				this.owner.statusLabel.setText(STRINGS[3] + tasks.size() + "");

				// Submit thumbnail update tasks for execution and keep tracking them
				// until all of them have finished.
				t0 = Log.now();

				int taskCount = tasks.size();
				for (ThumbnailTask task : tasks) {
					Future<?> future = ScanWindow.executor.submit(() -> {
						task.generateThumbnail();
					});

					if (!future.isDone())
						futures.add(future);
				}

				for (;;) {
					// Remove already processed futures
					futures.removeIf(future -> future.isDone());
					int completed = taskCount - futures.size();
					Log.logger.info(String.format(STRINGS[8], completed, taskCount));

					float progress = 0.1f + 0.9f * completed / (float) taskCount;

					this.owner.statusLabel.setText(String.format(STRINGS[9], completed, taskCount));
					this.owner.progressBar.setValue((int) (progress * 1000));
					this.owner.progressBar.repaint();

					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						Log.logger.debug(Log.describe(e));
					}
					if (futures.size() <= 0) {
						break;
					}
				}
			}

			Log.logElapsed(STRINGS[7], t0);

			JOptionPane.showMessageDialog(this.frame, STRINGS[11]);

			this.owner.progressBar.setValue(10);

			return;
		} else
			JOptionPane.showMessageDialog(this.frame, STRINGS[5]);

		this.owner.progressBar.setValue(0);
	}

}
