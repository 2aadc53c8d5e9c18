package unnamed;

/** Packing of colour channels into ARGB integers and reading them back. */
public final class ColorUtil {

	private ColorUtil() {
	}

	public static int pack(int r, int g, int b, int a) {
		return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
	}

	/** An opaque colour. */
	public static int pack(int r, int g, int b) {
		return pack(r, g, b, 255);
	}

	public static int getChannel(int argb, Channel channel) {
		switch (channel) {
		case ALPHA:
			return argb >>> 24 & 0xFF;
		case RED:
			return argb >> 16 & 0xFF;
		case GREEN:
			return argb >> 8 & 0xFF;
		default:
			return argb & 0xFF;
		}
	}
}
