package unnamed;

/** A surface fitted on an outline (a plane, a triangle, a polygon): its distance to points and its overlap with boxes. */
public interface Surface {

    /** Whether the surface is defined (its points are not degenerate). */
    boolean isValid();

    /** Distance of the point to the surface. */
    double measure(double x, double y, double z);

    boolean intersects(BoundingBox2 bounds);

    /** Same as {@link #isValid()}. */
    default boolean c() {
        return isValid();
    }

    /** Same as {@link #measure(double, double, double)}. */
    default double c(double x, double y, double z) {
        return measure(x, y, z);
    }

    /** Same as {@link #intersects(BoundingBox2)}. */
    default boolean a(BoundingBox2 bounds) {
        return intersects(bounds);
    }
}
