package unnamed;

/** Whether timings are profiled or debugged, and the markers stamped on each measured sample. */
public final class ProfilerSettings {
	public static volatile boolean profiling = Boolean.getBoolean("profiling");
	public static volatile boolean debug = Boolean.getBoolean("debug");
	private static volatile String[] markers = new String[0];

	public static String[] getMarkers() {
		return markers;
	}

	public static void setMarkers(String[] values) {
		markers = values == null ? new String[0] : values;
	}

	private ProfilerSettings() {
	}
}
