package unnamed;

import java.awt.Component;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/** Hides the component of a label when its display time is over (on the event dispatch thread). */
class HideTask extends TimerTask {
	final StyledLabel label;
	final Component target;

	HideTask(StyledLabel label, Component target) {
		this.label = label;
		this.target = target;
	}

	@Override
	public void run() {
		SwingUtilities.invokeLater(() -> target.setVisible(false));
	}
}
