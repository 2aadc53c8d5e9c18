package unnamed;

/**
 * Optional range check: while enabled, values below the lower or above the upper bound
 * are rejected by {@code isInRange}. NaN is always rejected.
 */
public class RangeFilter {
    public RangeFilter(boolean enabled, double lowerBound, double upperBound) {
        this.configure(enabled, lowerBound, upperBound);
    }

    public void configure(boolean enabled, double lowerBound, double upperBound) {
        this.enabled = enabled;
        this.upper = upperBound;
        this.lower = lowerBound;
    }

    public double getLower() {
        return enabled ? lower : 0.02;
    }

    public double getUpper() {
        return enabled ? upper : 10.0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isInRange(double value) {
        if (Double.isNaN(value)) {
            return false;
        }
        if (!enabled) {
            return true;
        }
        return !(value > upper || value < lower);
    }

    private boolean enabled;

    private double lower;
    private double upper;
}
