package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** When another tab is selected, shows that tab's title text on the play button and repaints the frame. */
class TabChangeHandler implements ChangeListener {
	final MainFrame7 frame;

	TabChangeHandler(MainFrame7 frame) {
		this.frame = frame;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (frame.playButton != null) {
			frame.playButton.setToolTipText(frame.getTitleText());
		}
		frame.repaint();
	}
}
