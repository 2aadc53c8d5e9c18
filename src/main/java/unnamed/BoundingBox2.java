package unnamed;

import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;
import java.util.List;

/**
 * An axis-aligned box grown by points; with a frame, the points are taken in the frame's local coordinates.
 */
public class BoundingBox2 {

    /**
     * min starts at +infinity and max at -infinity, so the first point sets both; until then min >
     * max marks the box empty.
     */
    protected final Point32 min = new Point32(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
    protected final Point32 max = new Point32(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
    private final Basis frame;

    public BoundingBox2() {
        this(null);
    }

    public BoundingBox2(Basis frame) {
        this.frame = frame;
    }

    public static boolean hasPoints(BoundingBox2 box) { return box != null && box.hasPoints(); }

    public void addCoordinates(double x, double y, double z) {
        // With a frame, each point is first taken into the frame's local coordinates, so the box
        // is aligned with the frame's axes.
        if (frame != null) {
            Point32 p = frame.toLocal(new Point32(x, y, z));
            x = p.x;
            y = p.y;
            z = p.z;
        }
        min.set(Math.min(min.x, x), Math.min(min.y, y), Math.min(min.z, z));
        max.set(Math.max(max.x, x), Math.max(max.y, y), Math.max(max.z, z));
    }

    public void addPoint(Point32 p) { addCoordinates(p.x, p.y, p.z); }

    public void addPoints(List<Point33> points) {
        for (Point33 p : points) addCoordinates(p.x, p.y, p.z);
    }

    public void include(BoundingBox2 other) {
        if (other == null || !other.hasPoints()) return;
        // All 8 corners are used: bit 0 picks min or max for X, bit 1 for Y, bit 2 for Z.
        for (int i = 0; i < 8; i++) {
            double x = (i & 1) == 0 ? other.min.x : other.max.x;
            double y = (i & 2) == 0 ? other.min.y : other.max.y;
            double z = (i & 4) == 0 ? other.min.z : other.max.z;
            // The same frame instance, or both without one, means the corners are already in this
            // box's coordinates.
            if (other.frame == frame) {
                min.set(Math.min(min.x, x), Math.min(min.y, y), Math.min(min.z, z));
                max.set(Math.max(max.x, x), Math.max(max.y, y), Math.max(max.z, z));
            } else {
                // Otherwise each corner goes back to world coordinates and addCoordinates takes it
                // into this frame. The result covers the other box but may be larger than it.
                Point32 w = other.frame == null ? new Point32(x, y, z) : other.frame.toPoint(x, y, z);
                addCoordinates(w.x, w.y, w.z);
            }
        }
    }

    /** True once a point has been added. */
    public boolean hasPoints() { return min.x <= max.x; }

    public Point32 getMin() { return new Point32(min); }
    public Point32 getMax() { return new Point32(max); }

    /**
     * On an empty box the infinities cancel to NaN.
     */
    public Point32 getCenter() {
        return new Point32((min.x + max.x) / 2, (min.y + max.y) / 2, (min.z + max.z) / 2);
    }

    /**
     * An empty box gives sizes of negative infinity.
     */
    public Vector3 getSize() { return new Vector3(max.x - min.x, max.y - min.y, max.z - min.z); }

    /** Half the extent along X. */
    public double getHalfWidth() { return (max.x - min.x) / 2; }

    /** Half the extent along Y. */
    public double getHalfHeight() { return (max.y - min.y) / 2; }

    public BoundingBox2 copy() {
        // The copy shares the same frame instance.
        BoundingBox2 c = new BoundingBox2(frame);
        c.min.set(min);
        c.max.set(max);
        return c;
    }

    /** The box around the rectangle of the given size on {@code own}, in the local coordinates of {@code root}. */
    public static BoundingBox2 aroundRectangle(Basis own, Basis root, double width, double height) {
        BoundingBox2 box = new BoundingBox2();
        // A missing basis gives an empty box.
        if (own == null || root == null) return box;
        // The corners start at own's local origin. The result has no frame, so the root-local
        // coordinates are stored as given.
        for (Point33 corner : own.rectangleCorners(0, 0, 0, width, height)) {
            box.addPoint(root.toLocal(new Point32(corner)));
        }
        return box;
    }
}
