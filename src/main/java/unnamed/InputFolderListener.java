package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Checks the output space again whenever the input folder text changes. */
class InputFolderListener implements DocumentListener {
	final MainFrame owner;

	InputFolderListener(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		owner.validateOutput();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		owner.validateOutput();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		owner.validateOutput();
	}
}
