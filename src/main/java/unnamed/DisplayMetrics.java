package unnamed;

/** Sizes used when the program runs on a touch screen. */
public final class DisplayMetrics {
    /** The font size of tree labels on a touch screen. */
    public static float touchFontSize = 18f;

    private DisplayMetrics() {
    }
}
