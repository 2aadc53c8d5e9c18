package unnamed;

import java.util.Date;

/** Formats a date with a layout. */
public final class DateUtil {
    private DateUtil() {
    }

    public static String format(Date date, String pattern) {
        return DateFormatter.format(date, pattern);
    }
}
