package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Checks the output space again whenever the output folder text changes. */
class OutputFolderListener implements DocumentListener {
	final MainFrame owner;

	OutputFolderListener(MainFrame owner) {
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
