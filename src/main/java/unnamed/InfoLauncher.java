package unnamed;

/** Opens the info frame. */
class InfoLauncher implements Runnable {
	@Override
	public void run() {
		InfoFrame frame = new InfoFrame();
		frame.setVisible(true);
	}
}
