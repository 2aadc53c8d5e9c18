package unnamed;

import geometry.Coordinates;
import geometry.Dimensions;
import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;
import java.util.ArrayList;
import java.util.List;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

/**
 * The transform of an item (the matrix it extends, whose scale is the item's scale) together with an axis-aligned
 * box that grows around the points added to it (optionally given in the local axes of a frame), an enabled flag for
 * filtering by it, and the translation and rotation read for the content it bounds.
 */
public class DataFilter extends Matrix42 {
    private final Basis frame;
    private final List<Point33> points = new ArrayList<>();
    /**
     * Infinite min and reversed max mark an empty box. The first add sets both corners to that
     * point, and isValid is false until then.
     */
    private final Point32 min = new Point32(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
    private final Point32 max = new Point32(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
    private boolean enabled = true;
    private final Vector3d translation = new Vector3d();
    private final Vector3d rotation = new Vector3d();
    private int applied;

    public DataFilter() {
        this((Basis) null);
    }

    public DataFilter(Basis frame) {
        this.frame = frame;
        // Identity means a new filter starts with no transform.
        setIdentity();
    }

    public static DataFilter of(DataFilter other) {
        if (other == null) return null;
        DataFilter copy = new DataFilter(other.frame);
        // The copy has its own list but holds the same Point33 objects.
        copy.points.addAll(other.points);
        copy.min.set(other.min);
        copy.max.set(other.max);
        copy.enabled = other.enabled;
        copy.set(other);
        copy.translation.set(other.translation);
        copy.rotation.set(other.rotation);
        copy.applied = other.applied;
        return copy;
    }

    /** True when the filter holds a box with no negative extent. */
    public static boolean isValid(DataFilter filter) {
        // An empty box fails this check. A single point passes with zero extent.
        return filter != null && filter.min.x <= filter.max.x && filter.min.y <= filter.max.y && filter.min.z <= filter.max.z;
    }

    /** True when the box has a positive volume. */
    public static boolean isNonEmpty(DataFilter filter) {
        // A flat box, for example one with min.z equal to max.z, is valid but not non-empty.
        return isValid(filter) && filter.extentX() > 0 && filter.extentY() > 0 && filter.extentZ() > 0;
    }

    /** True when the box is valid and the filter is switched on. */
    public static boolean isDefined(DataFilter filter) {
        return isValid(filter) && filter.enabled;
    }

    /**
     * This only grows the box and records no point. prepare rebuilds the box from recorded points
     * alone, so growth done this way is lost once any point is held.
     */
    public void add(double x, double y, double z) {
        min.x = Math.min(min.x, x);
        min.y = Math.min(min.y, y);
        min.z = Math.min(min.z, z);
        max.x = Math.max(max.x, x);
        max.y = Math.max(max.y, y);
        max.z = Math.max(max.z, z);
    }

    public void add(Tuple3d point) {
        add(point.x, point.y, point.z);
    }

    /**
     * Only this overload and addAll record the point for prepare and getTop.
     */
    public void add(Coordinates point) {
        Point33 p = new Point33(point.getX(), point.getY(), point.getZ());
        points.add(p);
        add(p.x, p.y, p.z);
    }

    public void addAll(List<Entry> entries) {
        for (Entry entry : entries) {
            // With a frame, entries are recorded in the frame's local axes.
            Point33 p = frame != null ? frame.toLocal(entry.getPoint()) : entry.getPoint();
            add((Coordinates) p);
        }
    }

    public void addSamples(List<Entry> entries) {
        addAll(entries);
    }

    /** Makes this box the given one (nothing when that one is empty). */
    public void setBounds(BoundingBox2 box) {
        if (!BoundingBox2.hasPoints(box)) return;
        min.set(box.getMin());
        max.set(box.getMax());
    }

    /** The length of the diagonal of the given extent, in this filter's scale. */
    public double measure(double dx, double dy, double dz) {
        // For example, an extent of (3, 4, 0) at scale 2 measures 5 × 2 = 10.
        return Math.sqrt(dx * dx + dy * dy + dz * dz) * getScale();
    }

    public void addCorner(double x, double y, double z) {
        add(x, y, z);
    }

    public void union(DataFilter other) {
        if (!isValid(other)) return;
        // An invalid box is skipped because its infinite corners would make this box infinite.
        add(other.min);
        add(other.max);
    }

    public void merge(DataFilter other) {
        union(other);
        if (other != null) points.addAll(other.points);
    }

    /** Recomputes the box from the points held, when there are any. */
    public void prepare() {
        // With no points held, a box set by setBounds or add(x, y, z) is kept as it is.
        if (points.isEmpty()) return;
        min.set(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
        max.set(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
        for (Point33 p : points) add(p.x, p.y, p.z);
    }

    public List<Point33> getPoints(boolean copy) {
        return copy ? new ArrayList<>(points) : points;
    }

    /** The highest point held (largest z). */
    public Point33 getTop() {
        Point33 top = null;
        for (Point33 p : points) {
            if (top == null || p.z > top.z) top = p;
        }
        // With no points, this falls back to the box's center in x and y and its top in z. An
        // empty box yields NaN there, since infinity plus minus infinity is NaN.
        return top != null ? top : new Point33((float) getCenter().x, (float) getCenter().y, (float) max.z);
    }

    public Point32 getMin() {
        return min;
    }

    public Point32 getMax() {
        return max;
    }

    public Point32 getCenter() {
        return new Point32((min.x + max.x) / 2, (min.y + max.y) / 2, (min.z + max.z) / 2);
    }

    public Point32 center() {
        return getCenter();
    }

    public Point32 getOrigin() {
        // This returns the live min corner, as getMin does, so changing it changes the box.
        return min;
    }

    public void setCenter(Point32 center) {
        // For an invalid box the half extents are 0, so the box collapses to the given point.
        double hx = isValid(this) ? extentX() / 2 : 0;
        double hy = isValid(this) ? extentY() / 2 : 0;
        double hz = isValid(this) ? extentZ() / 2 : 0;
        min.set(center.x - hx, center.y - hy, center.z - hz);
        max.set(center.x + hx, center.y + hy, center.z + hz);
    }

    /** Makes the box a cube of the given half size around its center. */
    public void setHalfSize(double halfSize) {
        // An empty box is centred on a default Point32.
        Point32 c = isValid(this) ? getCenter() : new Point32();
        min.set(c.x - halfSize, c.y - halfSize, c.z - halfSize);
        max.set(c.x + halfSize, c.y + halfSize, c.z + halfSize);
    }

    /** The largest extent of the box. */
    public double size() {
        return Math.max(extentX(), Math.max(extentY(), extentZ()));
    }

    public double extentX() {
        return max.x - min.x;
    }

    public double extentY() {
        return max.y - min.y;
    }

    public double extentZ() {
        return max.z - min.z;
    }

    public Dimensions getExtent() {
        return new Dimensions(extentX(), extentY(), extentZ());
    }

    public double getWidth() {
        return extentX();
    }

    public double getHeight() {
        return extentY();
    }

    public double getDepth() {
        return extentZ();
    }

    public boolean isEnabled() {
        return enabled;
    }


    public void setScale(double scale) {
        // Narrowed to the float overload, so precision beyond a float is lost.
        setScale((float) scale);
    }

    /** Applies a stored triple: the first is the translation, the next the rotation. */
    public void apply(float x, float y, float z) {
        (applied++ == 0 ? translation : rotation).set(x, y, z);
    }

    public Vector3d getTranslation() {
        return translation;
    }

    public Vector3d getRotation() {
        return rotation;
    }

    /** Grows the box to hold the point. */
    public void expand(double x, double y, double z) {
        add(x, y, z);
    }

    /** True when the box is empty or flat along an axis. */
    public boolean isDegenerate() {
        return !isNonEmpty(this);
    }

    public double getSizeX() {
        return extentX();
    }

    public double getSizeY() {
        return extentY();
    }

    public double getSizeZ() {
        return extentZ();
    }

    /** Takes over the other filter's matrix and box. */
    public void setMatrix(DataFilter other) {
        if (other == null) return;
        set(other);
        min.set(other.min);
        max.set(other.max);
    }

    /** The box through the matrix: a filter holding the eight transformed corners (a copy when there is no matrix). */
    public DataFilter transformed(org.jogamp.vecmath.Matrix4d matrix) {
        DataFilter result = new DataFilter(frame);
        if (!isValid(this)) return result;
        for (int i = 0; i < 8; i++) {
            // The bits of i choose min or max per axis: 4 for x, 2 for y, 1 for z. For example, i
            // = 5 gives (max.x, min.y, max.z).
            org.jogamp.vecmath.Point3d corner = new org.jogamp.vecmath.Point3d((i & 4) == 0 ? min.x : max.x,
                    (i & 2) == 0 ? min.y : max.y, (i & 1) == 0 ? min.z : max.z);
            if (matrix != null) matrix.transform(corner);
            // The result is the axis-aligned box around the moved corners, so a rotation can make
            // it larger. Points, matrix and flags are not carried over.
            result.add(corner);
        }
        return result;
    }

    public void include(Coordinates point) {
        add(point);
    }

    public void setCenter(Coordinates center) {
        if (center != null) setCenter(new Point32(center.getX(), center.getY(), center.getZ()));
    }

    /** Sets the translation of the matrix. */
    public void setOffset(int x, int y, int z) {
        setTranslation(new org.jogamp.vecmath.Vector3f(x, y, z));
    }

    /** Same as {@link #transformed(org.jogamp.vecmath.Matrix4d)}. */
    public DataFilter transform(org.jogamp.vecmath.Matrix4d matrix) {
        return transformed(matrix);
    }
}
