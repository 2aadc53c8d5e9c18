package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SettingsChangeListener implements ChangeListener {

	/** The dialog. */
	final SettingsFrame dialog;

	/**
	 * Instantiates a new settings change listener.
	 *
	 * @param dialog the dialog
	 */
	SettingsChangeListener(final SettingsFrame dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		dialog.updateButtons(false);
	}

}
