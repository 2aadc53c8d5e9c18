package unnamed;

/** Elapsed times since a start time (milliseconds since the epoch). */
public final class TimeUtil {

	private TimeUtil() {
	}

	public static long millisSince(long start) {
		return System.currentTimeMillis() - start;
	}

	/** The time elapsed since the start, as h:mm:ss. */
	public static String formatSince(long start) {
		long seconds = Math.max(0, millisSince(start)) / 1000;
		return String.format("%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}
}
