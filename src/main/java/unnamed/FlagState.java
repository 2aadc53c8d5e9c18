package unnamed;

/** Flags of the tool palette; null until set. */
public final class FlagState {

	private static volatile int[] flags;

	private FlagState() {
	}


	public static void store(int[] value) {
		flags = value;
	}
}
