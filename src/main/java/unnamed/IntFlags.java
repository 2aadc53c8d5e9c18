package unnamed;

/** Holds the flags array of the file filters' control flow. */
public final class IntFlags {
	private static int[] flags;

	private IntFlags() {
	}

	public static int[] getFlags() {
		return flags;
	}

}
