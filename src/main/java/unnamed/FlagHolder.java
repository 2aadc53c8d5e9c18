package unnamed;

/** Flags of the time spans; null until set. */
public final class FlagHolder {

	private static volatile int[] flags;

	private FlagHolder() {
	}


	public static void setFlags(int[] value) {
		flags = value;
	}
}
