package unnamed;

import geometry.Point33;

import java.util.Arrays;

/** The flat triangle through three points, as a surface. */
public class TriangleSurface extends PolySurface {

    public TriangleSurface(Point33 a, Point33 b, Point33 c) {
        // The points are kept in the order a, b, c, and the flag is always false for a triangle.
        super(Arrays.asList(a, b, c), false);
    }
}
