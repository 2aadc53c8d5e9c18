package unnamed;

import geometry.Point32;

/** The bounding box of an item; it can be grown or shrunk about its center. */
public class DataFilter3 extends DataFilter {
    public DataFilter3() {
        super();
    }


    /** Scales the box's extents by the factor, keeping its center. */
    public void scale(double factor) {
        // A box that isValid rejects is left exactly as it is.
        if (!isValid(this)) return;
        Point32 c = getCenter();
        Point32 min = getMin();
        Point32 max = getMax();
        // Each corner moves along its offset from the center: center x 2, min x 0 and factor 3
        // give min x 2 + (0 - 2) * 3 = -4.
        min.set(c.x + (min.x - c.x) * factor, c.y + (min.y - c.y) * factor, c.z + (min.z - c.z) * factor);
        max.set(c.x + (max.x - c.x) * factor, c.y + (max.y - c.y) * factor, c.z + (max.z - c.z) * factor);
    }

    /** A box of the same extent as the given one (an empty box when it is null or empty). */
    public static DataFilter3 of(BoundingBox2 box) {
        DataFilter3 filter = new DataFilter3();
        // A null box or one without points gives an empty filter, not an exception.
        if (box != null && box.hasPoints()) {
            filter.setBounds(box);
        }
        return filter;
    }
}
