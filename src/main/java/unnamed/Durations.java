package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Durations {
    private static final long START = System.currentTimeMillis();
    private static volatile long lastMark = START;
    private static volatile boolean busy = true;
    private static final Map<String, Long> recorded = new ConcurrentHashMap<>();

    private Durations() {
    }

    public static long startTicks() {
        return START;
    }

    public static long endTicks() {
        return lastMark;
    }

    /** Sets a time mark; with log, the time since the previous mark is logged. */
    public static void mark(boolean log) {
        long now = System.currentTimeMillis();
        long previous = lastMark;
        lastMark = now;
        if (log && Log.logger != null) Log.logger.debug(formatElapsed("mark: ", previous));
    }

    public static void record(String label, long startMillis) {
        long elapsed = System.currentTimeMillis() - startMillis;
        recorded.merge(label, elapsed, Long::sum);
        lastMark = System.currentTimeMillis();
        if (Log.logger != null) Log.logger.debug(label + " " + formatDuration(elapsed));
    }

    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    public static String formatElapsed(String prefix, long startMillis) {
        return prefix + formatDuration(System.currentTimeMillis() - startMillis);
    }

    private static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format("%d:%02d:%02d.%03d", seconds / 3600, (seconds / 60) % 60, seconds % 60, millis % 1000);
    }

    public static void setBusy(Boolean value) {
        busy = Boolean.TRUE.equals(value);
    }

}
