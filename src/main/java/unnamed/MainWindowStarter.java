package unnamed;

/** Opens the main window of the tool. */
class MainWindowStarter implements Runnable {

	@Override
	public void run() {
		try {
			MainWindow6 window = new MainWindow6();
			window.frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
