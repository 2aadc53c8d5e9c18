package unnamed;

import java.util.Date;

/** Formats a date given as a Date or in milliseconds with a layout. */
public final class DateFormats {
    private DateFormats() {
    }

    public static String format(Date date, String pattern) {
        return DateFormatter.format(date, pattern);
    }

}
