package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the settings dialog of the field set with only its enable part shown. */
class SecondaryButtonListener implements ActionListener {
	final FieldSet owner;

	SecondaryButtonListener(FieldSet owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.openSettingsDialog(true, false, false, false, false, false);
	}
}
