package unnamed;

import geometry.Point32;
import geometry.Point33;

import org.jogamp.java3d.Transform3D;

/** Moves points with a transform. */
public final class Transforms {

    private Transforms() {
    }

    /** The point moved by the transform (a copy: the given point is left as it is). */
    public static Point32 apply(Point33 point, Transform3D transform) {
        Point32 moved = new Point32(point);
        if (transform != null) {
            transform.transform(moved);
        }
        return moved;
    }
}
