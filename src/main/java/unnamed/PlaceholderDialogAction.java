package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Shows the summary of the link dialog's fields in a message box. */
class PlaceholderDialogAction extends AbstractAction {
	final EntryLinkDialog owner;

	PlaceholderDialogAction(EntryLinkDialog owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(owner, owner.buildSummary(), owner.getTitle(), JOptionPane.INFORMATION_MESSAGE);
	}
}
