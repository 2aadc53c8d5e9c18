package unnamed;

/** The values last recorded by the view code; null until something is recorded. */
public final class Counters {

	private static volatile int[] values;

	private Counters() {
	}

	public static void update(int[] newValues) {
		values = newValues;
	}

}
