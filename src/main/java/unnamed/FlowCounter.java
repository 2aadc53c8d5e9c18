package unnamed;

/** Flags of the unit settings; null until set. */
public final class FlowCounter {

	private static volatile int[] flags;

	private FlowCounter() {
	}


	public static void store(int[] value) {
		flags = value;
	}
}
