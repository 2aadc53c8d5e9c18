package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Enables the verification options of the copy frame only while verification is checked. */
class FlagListener implements ActionListener {
	final MainFrame2 frame;

	FlagListener(MainFrame2 frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ComponentUtil.setTreeEnabled(frame.modePanel, frame.verifyCheck.isSelected());
	}
}
