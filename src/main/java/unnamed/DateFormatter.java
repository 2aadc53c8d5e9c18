package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Formats and parses dates, and formats the time elapsed since a start. */
public final class DateFormatter {
    /** The program's own date-time layout (build dates, stored dates, time stamps). */
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateFormatter() {
    }

    public static DateFormat getFormatter() {
        return new SimpleDateFormat(DEFAULT_PATTERN);
    }

    public static String now() {
        return getFormatter().format(new Date());
    }

    /** The current date and time in the given layout. */
    public static String format(String pattern) {
        return format(new Date(), pattern);
    }

    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }


    /** A duration in milliseconds as hours:minutes:seconds. */
    public static String format(long millis) {
        long seconds = Math.max(0L, millis) / 1000L;
        return String.format("%d:%02d:%02d", seconds / 3600L, (seconds / 60L) % 60L, seconds % 60L);
    }

    /** The date in the program's layout, or null when the text is not one. */
    public static Date toDate(String text) {
        if (text == null || text.isEmpty()) return null;
        try {
            return getFormatter().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The whole seconds elapsed since the start (in milliseconds). */
    public static long toDate(long startMillis) {
        return (System.currentTimeMillis() - startMillis) / 1000L;
    }

    /** The time elapsed since the start (in milliseconds) as hours:minutes:seconds. */
    public static String elapsed(long startMillis) {
        return format(System.currentTimeMillis() - startMillis);
    }

    public static String formatElapsed(long startMillis) {
        return elapsed(startMillis);
    }

    /** The time elapsed since the start in seconds, with one decimal. */
    public static String elapsedShort(long startMillis) {
        return String.format("%.1f s", (System.currentTimeMillis() - startMillis) / 1000.0);
    }
}
