package unnamed;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Enables the bounds section of the frame while its check box is selected. */
class BoundsCheckListener implements ChangeListener {

	final MainFrame frame;

	BoundsCheckListener(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (frame.boundsPanel != null) {
			frame.setSectionEnabled(frame.boundsPanel, ((AbstractButton) e.getSource()).isSelected());
		}
	}
}
