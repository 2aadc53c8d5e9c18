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
}
