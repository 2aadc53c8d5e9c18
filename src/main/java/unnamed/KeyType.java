package unnamed;

/**
 * The size layout of a stored image: unknown, one of the reduced panorama widths (1K, 2K, 4K), the original size,
 * a multi-level mipmap, or the default (a scan, binarized between its low and high luminance).
 * The layouts from Z to ORIG follow the order of the resolution levels.
 */
public enum KeyType {
	UNKNOWN(0),
	Z(1024),
	Z2(2048),
	TB(4096),
	ORIG(8192),
	MIPMAP_MULTI(0),
	DEFAULT(0, 0, 127);

	private final int width;
	private final int low;
	private final int high;

	KeyType(int width) {
		this(width, 0, 255);
	}

	KeyType(int width, int low, int high) {
		this.width = width;
		this.low = low;
		this.high = high;
	}

	/** The panorama width of the layout (two pixels wide for each pixel high); 0 when it has no fixed size. */
	public int getWidth() {
		return width;
	}

	public int getTargetWidth() {
		return width;
	}

	public int getTargetHeight() {
		return width / 2;
	}

	/** The lowest luminance counted as dark when the image is binarized. */
	public int getLow() {
		return low;
	}

	/** The highest luminance counted as dark when the image is binarized. */
	public int getHigh() {
		return high;
	}

	/** The smallest sized layout whose height holds the given image height (the original size for larger ones). */
	public static KeyType forHeight(int height) {
		for (KeyType t : new KeyType[] { Z, Z2, TB })
			if (height <= t.getTargetHeight())
				return t;
		return ORIG;
	}
}
