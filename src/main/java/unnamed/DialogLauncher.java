package unnamed;

import javax.swing.JDialog;

/**
 * Opens the item table dialog on its own (without an item or parent window).
 */
class DialogLauncher implements Runnable {

	@Override
	public void run() {
		try {
			ItemTableDialog dialog = new ItemTableDialog(new Entity2(), null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception ex) {
			Log.LOGGER.debug(Log.stackTrace(ex));
		}
	}

}
