package unnamed;

import geometry.Dimensions;

/** A picked handle: the hit record (cursor) or picked entry, the entity owning it, and the value range it edits. */
public class Handle implements Plugin {

    /** Whether handles are drawn in the second render pass (true) or the first (false). */
    private static volatile boolean active = true;

    private final Cursor2 cursor;
    private final Entry entry;
    public Entity2 owner;
    public int flag;
    private double min = Double.NEGATIVE_INFINITY;
    private double max = Double.POSITIVE_INFINITY;

    public Handle(Cursor2 cursor) {
        this.cursor = cursor;
        this.entry = null;
    }

    public Handle(Entry entry) {
        this.cursor = null;
        this.entry = entry;
    }

    /** A copy of the given handle with another hit record. */
    public Handle(Handle other, Cursor2 cursor) {
        this.cursor = cursor;
        this.entry = other.entry;
        this.owner = other.owner;
        this.flag = other.flag;
        this.min = other.min;
        this.max = other.max;
    }

    public Handle(Handle other) {
        this(other, other.cursor);
    }

    public static boolean isFirstPass() {
        return !active;
    }

    public static boolean isSecondPass() {
        return active;
    }

    public static void setActive(boolean value) {
        active = value;
    }

    public Cursor2 getCursor() {
        return cursor;
    }

    /** The hit record with its points, when the handle came from a pick. */
    public Cursor2Impl getIntersection() {
        return cursor instanceof Cursor2Impl c ? c : null;
    }

    public Cursor2Impl getRow() {
        return getIntersection();
    }

    public Entry getEntry() {
        return entry;
    }

    public Entry getSample() {
        return entry;
    }

    /** The position of the handle: the last point hit, or the picked entry's position. */
    public Dimensions getPosition() {
        if (cursor instanceof Cursor2Impl c && c.getPoint() != null) {
            return c.getPoint();
        }
        if (entry != null) {
            return new Dimensions(entry.getPosition());
        }
        return null;
    }

    /** The point the handle is anchored at: its position. */
    public Dimensions getAnchor() {
        return getPosition();
    }

    public void setRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }
}
