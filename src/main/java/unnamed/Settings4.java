package unnamed;

/** Size settings of the fitted shapes (in metres). */
public final class Settings4 {

    /** Radius a new sphere starts with; half of it is the smallest radius a sphere takes. */
    public static double defaultRadius = 0.05;

    /** Margin around a sphere's surface within which points count as lying on it. */
    public static double offsetMargin = 0.02;

    /** Smallest width, depth or height of a shape. */
    public static final double MIN_SIZE = 0.001;

    /** Mode of the cylinder fit on sampled points (0: least squares). */
    public static int fitMode = 0;

    private Settings4() {
    }
}
