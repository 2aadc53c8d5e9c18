package unnamed;

import java.util.Locale;
import java.util.regex.Pattern;

/** Units of length, with their size in metres. PIVOT is the unit lengths are kept in (the metre). */
public enum LengthUnit2 implements EnumValue, Measurement.Scale {
    METRE("m", 1.0),
    DECIMETER("dm", 0.1),
    CENTIMETER("cm", 0.01),
    MILLIMETER("mm", 0.001),
    PIVOT("m", 1.0);

    private static volatile LengthUnit2 current = METRE;

    private final String symbol;
    private final double factor;

    LengthUnit2(String symbol, double factor) {
        this.symbol = symbol;
        this.factor = factor;
    }

    /** Size of the unit in metres. */
    @Override
    public double getFactor() {
        return factor;
    }

    /** The unit lengths are shown in. */
    public static LengthUnit2 getInstance() {
        return current;
    }


    /** Regular expression of the unit's symbol written after a number (with the spaces before it). */
    public String getPattern() {
        return "(?<=\\d)\\s*" + Pattern.quote(symbol) + "(?!\\p{L})";
    }


    @Override
    public String getLabel() {
        return symbol;
    }

    /** The value with the given number of decimals and the unit's symbol. */
    public String format(double value, int decimals) {
        return String.format(Locale.ROOT, "%." + Math.max(0, decimals) + "f %s", value, symbol);
    }

    /** Converts a value given in unit from into unit to. */
    public static double convert(double value, LengthUnit2 to, LengthUnit2 from) {
        return value * from.factor / to.factor;
    }

    /** Reads a number, with an optional unit symbol after it, as metres; null if the text is not a length. */
    public static Double parse(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim().replace(',', '.');
        LengthUnit2 unit = METRE;
        for (LengthUnit2 u : values()) {
            if (s.endsWith(u.symbol) && (unit == METRE || u.symbol.length() > unit.symbol.length())) {
                unit = u;
            }
        }
        if (s.endsWith(unit.symbol)) {
            s = s.substring(0, s.length() - unit.symbol.length()).trim();
        }
        try {
            return Double.parseDouble(s) * unit.factor;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return symbol;
    }
}
