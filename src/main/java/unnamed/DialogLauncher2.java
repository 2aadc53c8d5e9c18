/*
 * Shows a new SettingsFrame with no owner when run, logging any failure at debug level.
 */
package unnamed;

/**
 * Opens the settings frame.
 */
class DialogLauncher2 implements Runnable {

	@Override
	public void run() {
		try {
			new SettingsFrame(null).setVisible(true);
		} catch (Exception ex) {
			Log.LOGGER.debug(Log.stackTrace(ex));
		}
	}

}
