package unnamed;

import java.util.Calendar;

/** Chooses the calendar scale (the calendar field of one column) that suits a duration's unit. */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    public static int scaleFor(DurationUnit unit) {
        if (unit == null) {
            return Calendar.DAY_OF_MONTH;
        }
        switch (unit) {
        case MILLISECONDS:
            return Calendar.MILLISECOND;
        case SECONDS:
            return Calendar.SECOND;
        case MINUTES:
            return Calendar.MINUTE;
        case HOURS:
            return Calendar.HOUR_OF_DAY;
        default:
            return Calendar.DAY_OF_MONTH;
        }
    }

    public static int toScale(DurationUnit unit) {
        return scaleFor(unit);
    }
}
