package unnamed;

/** Holds the anchor marks shared by the templates (null while none is set). */
public final class AnchorStore {
    private static int[] anchor;

    private AnchorStore() {
    }

    public static int[] getAnchor() {
        return anchor;
    }

    public static void setAnchor(int[] value) {
        anchor = value;
    }
}
