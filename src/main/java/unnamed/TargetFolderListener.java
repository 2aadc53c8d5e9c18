package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** When the target folder field is edited, updates which buttons of the frame can be used. */
class TargetFolderListener implements DocumentListener {
	final MainFrame frame;

	TargetFolderListener(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		frame.updateButtons();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		frame.updateButtons();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		frame.updateButtons();
	}
}
