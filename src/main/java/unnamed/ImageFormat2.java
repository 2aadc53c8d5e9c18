package unnamed;

import imaging.ImageRange;

import java.util.Objects;

/**
 * The kind of an image that an element stores: its channel (colour, gray or depth), whether it is in the
 * display layout (Z) or the original layout, and whether it is premultiplied or inverted; plus a few named
 * images of the page pipeline.
 */
public class ImageFormat2 {

	public static final ImageFormat2 COLOR_Z = new ImageFormat2("COLOR_Z", ColorMode.COLOR, false, false, false);
	public static final ImageFormat2 COLOR_ORIG = new ImageFormat2("COLOR_ORIG", ColorMode.COLOR, true, false, false);
	public static final ImageFormat2 GRAY_Z = new ImageFormat2("GRAY_Z", ColorMode.GRAY, false, false, false);
	public static final ImageFormat2 GRAY_ORIG = new ImageFormat2("GRAY_ORIG", ColorMode.GRAY, true, false, false);
	public static final ImageFormat2 DEPTH_Z = new ImageFormat2("DEPTH_Z", ColorMode.DEPTH, false, false, false);
	public static final ImageFormat2 DEPTH_ORIG = new ImageFormat2("DEPTH_ORIG", ColorMode.DEPTH, true, false, false);
	public static final ImageFormat2 DEPTH_Z2 = new ImageFormat2("DEPTH_Z2", ColorMode.DEPTH, false, false, false);
	public static final ImageFormat2 COLOR_Z_PREMULTIPLIED = COLOR_Z.withPremultiplied(true);
	public static final ImageFormat2 COLOR_ORIG_PREMULTIPLIED = COLOR_ORIG.withPremultiplied(true);
	public static final ImageFormat2 GRAY_Z_PREMULTIPLIED = GRAY_Z.withPremultiplied(true);
	public static final ImageFormat2 GRAY_ORIG_PREMULTIPLIED = GRAY_ORIG.withPremultiplied(true);
	public static final ImageFormat2 COLOR_Z_INVERTED = COLOR_Z.withInverted(true);
	public static final ImageFormat2 COLOR_ORIG_INVERTED = COLOR_ORIG.withInverted(true);
	public static final ImageFormat2 DEPTH_Z_INVERTED = DEPTH_Z.withInverted(true);
	public static final ImageFormat2 DEPTH_ORIG_INVERTED = DEPTH_ORIG.withInverted(true);
	public static final ImageFormat2 COLOR_MIPMAP_MULTI = new ImageFormat2("COLOR_MIPMAP_MULTI", ColorMode.COLOR, false, false, false);
	public static final ImageFormat2 TILE = new ImageFormat2("TILE", ColorMode.COLOR, false, false, false);
	public static final ImageFormat2 PRIMARY = new ImageFormat2("PRIMARY", ColorMode.COLOR, false, false, false);
	public static final ImageFormat2 STANDARD = new ImageFormat2("STANDARD", ColorMode.COLOR, false, false, false);
	public static final ImageFormat2 ALTERNATE = new ImageFormat2("ALTERNATE", ColorMode.GRAY, false, false, false);
	public static final ImageFormat2 ROOT = new ImageFormat2("ROOT", ColorMode.COLOR, true, false, false);
	public static final ImageFormat2 SOURCE = new ImageFormat2("SOURCE", ColorMode.COLOR, true, false, false);
	public static final ImageFormat2 BINARIZED = new ImageFormat2("BINARIZED", ColorMode.GRAY, true, false, false);
	public static final ImageFormat2 CLEANED_RAW = new ImageFormat2("CLEANED_RAW", ColorMode.GRAY, true, false, false);
	public static final ImageFormat2 ORIGINAL_RAW = new ImageFormat2("ORIGINAL_RAW", ColorMode.COLOR, true, false, false);

	private final String name;
	private final ColorMode colorMode;
	private final boolean original;
	private final boolean premultiplied;
	private final boolean inverted;

	protected ImageFormat2() {
		this("COLOR_Z", ColorMode.COLOR, false, false, false);
	}

	protected ImageFormat2(String name, ColorMode colorMode, boolean original, boolean premultiplied, boolean inverted) {
		this.name = name;
		this.colorMode = colorMode;
		this.original = original;
		this.premultiplied = premultiplied;
		this.inverted = inverted;
	}

	/** The colour image in the display layout, the default one to show. */
	public static ImageFormat2 colorDefault() {
		return COLOR_Z;
	}

	/** A format that limits the image to the given size. */
	public static SizedImageFormat withSize(int width, int height) {
		return new SizedImageFormat(colorDefault(), width, height);
	}

	/** This format, limited to the given size (a level of its mipmap). */
	public SizedImageFormat withSize(double width, double height) {
		return new SizedImageFormat(this, (int) width, (int) height);
	}

	private static String baseName(ColorMode mode, boolean original) {
		return mode.name() + (original ? "_ORIG" : "_Z");
	}

	private ImageFormat2 with(ColorMode mode, boolean premult, boolean inv) {
		String n = baseName(mode, original) + (premult ? "_PREMULTIPLIED" : "") + (inv ? "_INVERTED" : "");
		return new ImageFormat2(n, mode, original, premult, inv);
	}

	public ColorMode getColorMode() {
		return colorMode;
	}

	public ColorMode getChannelType() {
		return getColorMode();
	}

	public boolean isOriginal() {
		return original;
	}

	public boolean isPremultiplied() {
		return premultiplied;
	}

	public boolean isInverted() {
		return inverted;
	}


	public ImageFormat2 withColorMode(ColorMode mode) {
		return mode == colorMode ? this : with(mode, premultiplied, inverted);
	}

	public ImageFormat2 withChannelType(ColorMode mode) {
		return withColorMode(mode);
	}

	public ImageFormat2 withPremultiplied(boolean premult) {
		return premult == premultiplied ? this : with(colorMode, premult, inverted);
	}

	public ImageFormat2 withInverted(boolean inv) {
		return inv == inverted ? this : with(colorMode, premultiplied, inv);
	}

	public ImageFormat2 togglePremultiplied() {
		return withPremultiplied(!premultiplied);
	}

	/** The same format with colour and gray swapped; depth stays depth. */
	public ImageFormat2 swapChannelType() {
		switch (colorMode) {
		case COLOR:
			return withColorMode(ColorMode.GRAY);
		case GRAY:
			return withColorMode(ColorMode.COLOR);
		default:
			return this;
		}
	}

	/** The same format in the original layout (ORIG) or in the display layout (any other). */
	public ImageFormat2 withLayout(KeyType layout) {
		boolean orig = layout == KeyType.ORIG;
		if (orig == original) {
			return this;
		}
		return new ImageFormat2(baseName(colorMode, orig) + (premultiplied ? "_PREMULTIPLIED" : "")
				+ (inverted ? "_INVERTED" : ""), colorMode, orig, premultiplied, inverted);
	}

	/** The plain (not inverted) format, premultiplied as asked. */
	public ImageFormat2 derive(boolean premult) {
		return with(colorMode, premult, false);
	}

	/** The largest width of images of this format; 0 leaves the size as it is (only sized formats limit it). */
	public int getWidth() {
		return 0;
	}

	/** The largest height of images of this format; 0 leaves the size as it is. */
	public int getHeight() {
		return 0;
	}

	public ImageRange getRange() {
		return ImageRange.ANY;
	}

	/** The suffix that marks the kind in a file name ("" for the plain colour image). */
	public String describeExtra() {
		StringBuilder sb = new StringBuilder();
		if (colorMode != ColorMode.COLOR) {
			sb.append('_').append(colorMode.name().toLowerCase());
		}
		if (premultiplied) {
			sb.append("_premultiplied");
		}
		if (inverted) {
			sb.append("_inverted");
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		ImageFormat2 f = (ImageFormat2) o;
		return toString().equals(f.toString()) && colorMode == f.colorMode && original == f.original
				&& premultiplied == f.premultiplied && inverted == f.inverted && getWidth() == f.getWidth()
				&& getHeight() == f.getHeight();
	}

	@Override
	public int hashCode() {
		return Objects.hash(toString(), colorMode, original, premultiplied, inverted, getWidth(), getHeight());
	}

	@Override
	public String toString() {
		return name;
	}
}
