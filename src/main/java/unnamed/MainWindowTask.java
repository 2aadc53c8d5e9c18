package unnamed;

/** Opens the waypoint list frame when the class is started on its own. */
class MainWindowTask implements Runnable {

	@Override
	public void run() {
		try {
			WaypointListFrame frame = new WaypointListFrame(null, new Registration(null, 0, ""));
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
