package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** The number format of the shown coordinates and durations: up to three decimals. */
public class Format {
	private static final ThreadLocal<DecimalFormat> NUMBER = ThreadLocal
			.withInitial(() -> new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.ROOT)));

	public static String format(double value) {
		return NUMBER.get().format(value);
	}

	/** The point that read coordinates are relative to, null when they are absolute. */
	private org.jogamp.vecmath.Point3f origin;

	public void setOrigin(org.jogamp.vecmath.Point3f origin) {
		this.origin = origin;
	}

	/** The origin of coordinates given relative to the anchor. */
	public org.jogamp.vecmath.Point3f getOrigin(Anchor.Key anchor) {
		return origin;
	}
}
