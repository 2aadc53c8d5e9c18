package unnamed;

/** Settings of the search for the nodes to show: how much a node's bounds are inflated and which curve picks the levels. */
public final class SearchStrategy {

    private static double originValue = 1.0;
    private static CurveType renderMode = CurveType.BOUNDING_BOX_INTERSECTS_FRUSTUM;

    private SearchStrategy() {
    }

    /** Factor by which a node's bounds are inflated before they are tested against the view. */
    public static double getOriginValue() {
        return originValue;
    }

    public static void setOriginValue(double value) {
        originValue = value;
    }

    public static CurveType defaultRenderMode() {
        return renderMode;
    }

}
