package unnamed;

/** Holds the flags array of the image tiles' control flow. */
public final class Image {
	private static int[] flags;

	private Image() {
	}

	public static int[] getFlags() {
		return flags;
	}

}
