package unnamed;

/** Flags shared by the cursors, task chains and tabs; null until set. */
public final class Flags {

	private static volatile int[] flags;
	private static volatile int[] values;

	private Flags() {
	}

	/** Whether lines end with a line feed on this system (else with a carriage return). */
	public static boolean useLineFeed() {
		return System.lineSeparator().endsWith("\n");
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] value) {
		flags = value;
	}

	public static void set(int[] value) {
		flags = value;
	}

	public static int[] getValues() {
		return values;
	}

	public static void setValues(int[] value) {
		values = value;
	}
}
