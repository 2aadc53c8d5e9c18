package unnamed;

/** Parses a number typed by the user and checks its range. */
public final class FloatParser {
	private FloatParser() {
	}

	/** The number (a comma taken as decimal point); NumberFormatException when it is none or lies outside [min, max]. */
	public static Double parse(String text, double min, double max) {
		double value = Double.parseDouble(text.trim().replace(',', '.'));
		if (value < min || value > max)
			throw new NumberFormatException(text + " is not within " + min + " and " + max);
		return value;
	}
}
