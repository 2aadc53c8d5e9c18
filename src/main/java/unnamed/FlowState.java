package unnamed;

/** Flags of the dialogs' flow; null until set. */
public final class FlowState {

	private static volatile int[] flags;

	private FlowState() {
	}

	public static int[] current() {
		return flags;
	}

	public static void store(int[] value) {
		flags = value;
	}

	public static boolean isSet() {
		return flags != null;
	}
}
