package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/** Shows a progress bar along the bottom of the window (in its glass pane); run on the event dispatch thread. */
class ShowProgressTask implements Runnable {
	static final String KEY = "unnamed.progressBar";

	final JFrame owner;

	ShowProgressTask(JFrame owner) {
		this.owner = owner;
	}

	/** The window's progress bar, made and put in the glass pane on first use. */
	static JProgressBar progressBar(JFrame frame) {
		JComponent root = frame.getRootPane();
		Object existing = root.getClientProperty(KEY);
		if (existing instanceof JProgressBar) return (JProgressBar) existing;
		JProgressBar bar = new JProgressBar(0, 100);
		bar.setStringPainted(true);
		bar.setPreferredSize(new Dimension(200, 18));
		JPanel glass = new JPanel(new BorderLayout());
		glass.setOpaque(false);
		glass.add(bar, BorderLayout.SOUTH);
		frame.setGlassPane(glass);
		root.putClientProperty(KEY, bar);
		return bar;
	}

	@Override
	public void run() {
		progressBar(owner);
		owner.getGlassPane().setVisible(true);
	}
}
