package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** When the "include" box is toggled, estimates again the space the copy needs. */
class ToggleListener implements ActionListener {
	final MainFrame2 frame;

	ToggleListener(MainFrame2 frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.updateSpaceEstimate();
	}
}
