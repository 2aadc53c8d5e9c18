package unnamed;

/** The flags of the last detected change of the console's input; null until a change is detected. */
public final class ChangeDetector {

	private static volatile int[] flags;

	private ChangeDetector() {
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] newFlags) {
		flags = newFlags;
	}
}
