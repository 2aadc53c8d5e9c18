package unnamed;

import javax.swing.JFrame;

/** Hides the progress bar of the window's glass pane; run on the event dispatch thread. */
class HideProgressTask implements Runnable {
	final JFrame owner;

	HideProgressTask(JFrame owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.getGlassPane().setVisible(false);
	}
}
