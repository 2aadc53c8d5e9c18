package unnamed;

/** Whether points are being collected into shape groups right now. */
public final class Collector {

	private static volatile boolean active;

	private Collector() {
	}

	public static boolean isActive() {
		return active;
	}

	public static void setActive(boolean value) {
		active = value;
	}
}
