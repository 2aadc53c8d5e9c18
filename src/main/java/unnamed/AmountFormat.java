package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Formats the amounts shown in the editors: coordinates and angles, durations and yes/no states. */
public final class AmountFormat {
    private static final DecimalFormat NUMBER = new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.ROOT));

    private AmountFormat() {
    }

    /** A number with at most three decimals. */
    public static String format(double value) {
        synchronized (NUMBER) {
            return NUMBER.format(value);
        }
    }

    /** A duration in milliseconds, in the largest unit it fills. */
    public static String format(long millis) {
        DurationUnit unit = unitFor(millis);
        return format(millis / (double) unit.getMillis()) + " " + unit.name().toLowerCase(Locale.ROOT);
    }

    public static String format(boolean state) {
        return state ? "✓" : "";
    }

    /** The largest unit of which the duration is at least one. */
    public static DurationUnit unitFor(long millis) {
        DurationUnit result = DurationUnit.MILLISECONDS;
        for (DurationUnit u : DurationUnit.values()) {
            if (Math.abs(millis) >= u.getMillis()) {
                result = u;
            }
        }
        return result;
    }

    public static DurationUnit valueOf(long millis) {
        return unitFor(millis);
    }

    public static DurationUnit convert(long millis) {
        return unitFor(millis);
    }
}
