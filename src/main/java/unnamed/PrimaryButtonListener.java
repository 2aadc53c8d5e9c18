package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the settings dialog of the field set with all its parts shown. */
class PrimaryButtonListener implements ActionListener {
	final FieldSet owner;

	PrimaryButtonListener(FieldSet owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.openSettingsDialog(true, true, true, true, true, true);
	}
}
