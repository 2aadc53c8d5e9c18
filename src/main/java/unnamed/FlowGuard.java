package unnamed;

/** Flags of the notes dialog's flow; null until set. */
public final class FlowGuard {

	private static volatile int[] flags;

	private FlowGuard() {
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] value) {
		flags = value;
	}
}
