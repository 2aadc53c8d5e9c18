package unnamed;

/** The values last recorded by the view code; null until something is recorded. */
public final class Checkpoint {

	private static volatile int[] values;

	private Checkpoint() {
	}

	public static void record(int[] newValues) {
		values = newValues;
	}

}
