package unnamed;

/** The frame counters kept between paints, if any were set. */
public final class RenderCache {
    private static volatile int[] frame;

    private RenderCache() {
    }

    public static int[] frame() {
        return frame;
    }

}
