/*
 * Holds image processing options as public instance fields with fixed defaults. It also keeps a
 * cache size limit that is static, so its getter and setter act on one value shared by every
 * instance. decode restores the default format string when the class is initialised.
 */
package unnamed;

public class ImageSettings {
	private static int maxCacheSize = 10000;
	private static final String defaultFormat = decode(")\036[", 92);

	public static int getMaxCacheSize() {
		return maxCacheSize;
	}
	public static void setMaxCacheSize(int size ) {
		maxCacheSize = size;
	}

	/** Analyse files in the alternate (RGB and black-and-white) layer mode. */
	public boolean flag = false;
	public boolean dither = false;
	public boolean invert = false;
	public boolean grayscale = false;
	public boolean sharpen = false;
	public boolean autoLevels = false;
	public boolean smoothEdges = true;
	public boolean preserveAlpha = true;
	public double gamma = 0;

	/**
	 * Every new instance starts from the same decoded default, which it may then overwrite.
	 */
	public String format = defaultFormat;
	public boolean keepMetadata = true;
	public boolean useCache = true;
	public boolean lossless = true;
	public boolean verbose = false;
	public boolean antialias = true;
	public boolean debug = false;
	public boolean crop = false;
	public boolean rotate = false;
	public boolean flip = false;
	public int tileSize = 1024;
	public int maxColor = 255;
	public int bufferSize = 4096;
	public boolean threaded = true;

	public boolean progressive = false;
	public int chunkSize = 4096;

	public boolean showProgress = false;
	public boolean skipErrors = false;
	public int retryCount = 0;

	// Restores a string constant stored in scrambled form.
	private static String decode(String encoded, int key) {
		// XORs each character with key combined with a mask that cycles through seven values by
		// position, then interns the result so equal constants share one instance.
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 5;
					break;
				case 1:
					mask = 44;
					break;
				case 2:
					mask = 96;
					break;
				case 3:
					mask = 81;
					break;
				case 4:
					mask = 125;
					break;
				case 5:
					mask = 104;
					break;
				default:
					mask = 112;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
