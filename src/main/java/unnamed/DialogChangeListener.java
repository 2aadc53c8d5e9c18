package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DialogChangeListener implements ChangeListener {

	/** The dialog. */
	final SettingsFrame dialog;

	/**
	 * Instantiates a new dialog change listener.
	 *
	 * @param dialog the dialog
	 */
	DialogChangeListener(final SettingsFrame dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		dialog.updateButtons(false);
	}

}
