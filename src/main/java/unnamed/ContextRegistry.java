package unnamed;

/** The counts reported by the last context that was set up; null until one reports. */
public final class ContextRegistry {

	private static volatile int[] counts;

	private ContextRegistry() {
	}

	public static int[] current() {
		return counts;
	}

	public static void report(int[] values) {
		counts = values;
	}
}
