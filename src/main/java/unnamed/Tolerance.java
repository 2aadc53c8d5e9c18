package unnamed;

/** The distance under which two positions count as the same. */
public final class Tolerance {
    public static double epsilon = 1e-6;

    private Tolerance() {
    }
}
