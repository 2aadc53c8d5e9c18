package unnamed;

/** Opens a timer frame on its own (the frame's test entry point). */
class TimerLauncher implements Runnable {

	@Override
	public void run() {
		try {
			TimerFrame frame = new TimerFrame(new TimeListener(1000L), MainFrame7.getInstance(), "");
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
