package unnamed;

/** Flags shared by the tables and renderers; null until set. */
public final class FlagStore {

	private static volatile int[] flags;

	private FlagStore() {
	}

	/** The flags as text, or null while none are set. */
	public static String[] getFlags() {
		int[] current = flags;
		if (current == null)
			return null;
		String[] text = new String[current.length];
		for (int i = 0; i < current.length; i++)
			text[i] = String.valueOf(current[i]);
		return text;
	}

	public static void setFlags(int[] value) {
		flags = value;
	}

	public static void update(int[] value) {
		flags = value;
	}
}
