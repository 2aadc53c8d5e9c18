/*
 * Runs one folder scan. It asks the owning ScanWindow for a directory, collects ThumbnailTask
 * objects from it, and keeps those whose dirty field is set after markDirty. After a yes/no
 * confirmation it submits each one to ScanWindow.executor. While the tasks run, it polls their
 * futures every 500 ms and pushes the completed count to the log, the status label and the
 * progress bar, which it writes directly on the owner. All user-facing text comes from STRINGS,
 * filled once by the static block.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Future;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

class FolderScanJob implements Runnable {

	/**
	 * The window that supplies the progress bar, status label, directory chooser and file
	 * collection.
	 */
	final ScanWindow owner;

	/**
	 * Parent frame for the confirmation and result dialogs.
	 */
	private final JFrame frame;

	private static final String[] STRINGS;

	static {
		String[] strings = new String[12];
		// The first call fills slots from 0 and returns the next free index, so the second call
		// continues where the first stopped.
		int index = decode(strings, 0, "SZ4\036|6\017w\0227\022e\u007f\002xS?\032r,25Vq\t\u007f*\fr\\0\024{,A~W4\0317+\0160P4]b/\005qF4\0319\u007f4`V0\tr\u007f\025xW<]y0\026/\021EB5\034c:AdZ$\020u1\000y^\"\025EB5\034c6\017w\022%\025b2\003~S8\021deA\030BW<\022a6\017w\022$\023t7\000~U4\03179\b|W\"", 20, 47);
		decode(strings, index, "\f\003`\000>jI \rbA#nOm\016~EjwLm\033c\000.cH(A\023\016\000`L/aH$\001k\000,kP(\034\"\016d\020\031\007yM(l]$\003,U:f]9\n\033h\013,O,\"\031)OxH?o^#\016eL9\"I=\013mT/f\033\030\037hA>gXmJh\000%d\034h\013,T\"wQ/\001mI&q\027\016\007cO9g\034,OjO&fY?OxOjq_,\001!\031\007i\000>jI \rbA#nOm\007mV/\"^(\nb\000?rX,\033iDd", 30, 114);
		STRINGS = strings;
	}

	// Unmasks the length-prefixed chunks of the packed text into the given array.
	private static int decode(String[] out, int index, String packed, int length, int key) {
		// Same chunk and XOR scheme as in FileHeader, but with its own mask values.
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
		// A null choice, or anything that is not a directory, ends the run without further dialogs
		// and leaves the bar at 0.
		File file = this.owner.chooseDirectory();

		if (file == null || !file.isDirectory()) {
			return;
		}

		this.owner.progressBar.setValue(1);
		this.owner.statusLabel.setText(STRINGS[6]);

		ArrayList<ThumbnailTask> tasks = new ArrayList<ThumbnailTask>();
		// collectFiles fills the list in place from the chosen directory.
		this.owner.collectFiles(file, tasks);

		this.owner.progressBar.setValue(5);
		this.owner.statusLabel.setText(STRINGS[0]);

		// markDirty runs on every task before the filter below reads the dirty field.
		tasks.forEach(task -> {
			task.markDirty();
		});

		this.owner.progressBar.setValue(1);
		this.owner.statusLabel.setText(STRINGS[4]);

		// Remove unchanged files
		tasks.removeIf(task -> !task.dirty);

		if (tasks.size() > 0) {
			String updateConfirm = String.format(STRINGS[1], tasks.size());
			// showConfirmDialog returns 0 for YES, so only that choice starts the work; a NO still
			// falls through to the timing log and the final message.
			if (JOptionPane.showConfirmDialog(this.frame, updateConfirm, STRINGS[2], JOptionPane.YES_NO_OPTION) == 0) {

				ArrayList<Future<?>> futures = new ArrayList<Future<?>>();

				this.owner.statusLabel.setText(STRINGS[3] + tasks.size() + "");

				// Submit thumbnail update tasks for execution and keep tracking them
				// until all of them have finished.
				t0 = Log.now();

				int taskCount = tasks.size();
				for (ThumbnailTask task : tasks) {
					// Each task runs on the shared executor, with the lambda wrapping
					// generateThumbnail as a Runnable.
					Future<?> future = ScanWindow.executor.submit(() -> {
						task.generateThumbnail();
					});

					// A task already done at submit time is not tracked, and it counts as
					// completed because completed is taskCount minus the tracked futures.
					if (!future.isDone())
						futures.add(future);
				}

				for (;;) {
					// Remove already processed futures
					futures.removeIf(future -> future.isDone());
					int completed = taskCount - futures.size();
					Log.logger.info(String.format(STRINGS[8], completed, taskCount));

					// The bar value runs from 100 to 1000; for example, 3 of 10 done gives 0.1 +
					// 0.27 = 0.37, shown as 370.
					float progress = 0.1f + 0.9f * completed / (float) taskCount;

					this.owner.statusLabel.setText(String.format(STRINGS[9], completed, taskCount));
					this.owner.progressBar.setValue((int) (progress * 1000));
					this.owner.progressBar.repaint();

					try {
						// The emptiness check comes after this sleep, so even a finished batch
						// gets one status update and one wait.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						// An interrupt is only logged, and polling continues.
						Log.logger.debug(Log.describe(e));
					}
					if (futures.size() <= 0) {
						break;
					}
				}
			}

			// When the user confirmed, t0 was reset just before submission, so the logged time
			// then covers only the thumbnail work.
			Log.logElapsed(STRINGS[7], t0);

			JOptionPane.showMessageDialog(this.frame, STRINGS[11]);

			this.owner.progressBar.setValue(10);

			return;
		} else
			JOptionPane.showMessageDialog(this.frame, STRINGS[5]);

		this.owner.progressBar.setValue(0);
	}

}
