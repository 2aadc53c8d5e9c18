package unnamed;

/** Units of a duration; amounts are converted to and from milliseconds. */
public enum DurationUnit {
    MILLISECONDS(1L),
    SECONDS(1000L),
    MINUTES(60L * 1000L),
    HOURS(60L * 60L * 1000L),
    DAY(24L * 60L * 60L * 1000L);

    private final long millis;

    DurationUnit(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }

    /** The given amount of the unit, in milliseconds. */
    public static double factorOf(double amount, DurationUnit unit) {
        return amount * unit.millis;
    }

    public static double toBase(Number amount, DurationUnit unit) {
        return factorOf(amount.doubleValue(), unit);
    }

    public static double convert(double amount, DurationUnit unit) {
        return factorOf(amount, unit);
    }
}
