package unnamed;

/** Opens the options frame when the class is started on its own. */
class MainLauncher implements Runnable {

	@Override
	public void run() {
		try {
			OptionsFrame frame = new OptionsFrame("", MainFrame7.getInstance(), (byte) 0);
			frame.initContent();
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
