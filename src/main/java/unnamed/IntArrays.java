package unnamed;

/** Holds the flags array of the menus' control flow: store sets it, consume sets it and returns the one before. */
public final class IntArrays {
	private static int[] flags;

	private IntArrays() {
	}

	public static void store(int[] value) {
		flags = value;
	}

	public static int[] consume(int[] value) {
		int[] old = flags;
		flags = value;
		return old;
	}

}
