package unnamed;

import javax.swing.JFrame;

/** Sets the percentage shown by the window's progress bar; run on the event dispatch thread. */
class SetProgressTask implements Runnable {
	final JFrame owner;
	private final int percent;

	SetProgressTask(JFrame owner, int percent) {
		this.owner = owner;
		this.percent = percent;
	}

	@Override
	public void run() {
		ShowProgressTask.progressBar(owner).setValue(Math.max(0, Math.min(100, percent)));
	}
}
