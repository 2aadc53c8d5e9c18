package unnamed;

/** Opens the waypoint list frame when the class is started on its own. */
class MainWindowTask implements Runnable {

	@Override
	public void run() {
		try {
			Workspace mission = new Workspace(null);
			WaypointListFrame frame = new WaypointListFrame(mission, new Registration(mission, 0, ""));
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
