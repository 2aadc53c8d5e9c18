package unnamed;

import geometry.MutableVector3;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** Vector arithmetic on points and vectors given in float (Tuple3f) or double (Tuple3d) precision. */
public final class VectorMath {

    private VectorMath() {
    }

    /**
     * Anything that is not a Tuple3d is cast to Tuple3f. Other types throw ClassCastException, and
     * null throws NullPointerException on the field read.
     */
    private static double[] components(Object t) {
        if (t instanceof Tuple3d) {
            Tuple3d d = (Tuple3d) t;
            return new double[] {d.x, d.y, d.z};
        }
        Tuple3f f = (Tuple3f) t;
        return new double[] {f.x, f.y, f.z};
    }

    public static Vector3 defaultUp() {
        // z up, matching the program's models.
        return new Vector3(0, 0, 1);
    }

    public static double dot(Object a, Object b) {
        double[] p = components(a), q = components(b);
        return p[0] * q[0] + p[1] * q[1] + p[2] * q[2];
    }

    public static double distance(double x1, double y1, double z1, double x2, double y2, double z2) {
        double dx = x2 - x1, dy = y2 - y1, dz = z2 - z1;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public static double distance(Object a, Object b) {
        double[] p = components(a), q = components(b);
        return distance(p[0], p[1], p[2], q[0], q[1], q[2]);
    }

    /** The vector from a to b. */
    public static Vector3 difference(Object a, Object b) {
        double[] p = components(a), q = components(b);
        // b minus a: from (1, 1, 0) to (4, 5, 0) gives (3, 4, 0).
        return new Vector3(q[0] - p[0], q[1] - p[1], q[2] - p[2]);
    }

    /** The vector from a to b. */
    public static Vector3 direction(Object a, Object b) {
        return difference(a, b);
    }

    /** The point moved by the vector. */
    public static Point32 combine(Object point, Object vector) {
        double[] p = components(point), q = components(vector);
        return new Point32(p[0] + q[0], p[1] + q[1], p[2] + q[2]);
    }

    /** The point moved back by the vector. */
    public static Point32 combineInverse(Object point, Object vector) {
        double[] p = components(point), q = components(vector);
        return new Point32(p[0] - q[0], p[1] - q[1], p[2] - q[2]);
    }

    public static Vector3 cross(Tuple3d a, Object b) {
        double[] p = components(a), q = components(b);
        // The right-hand rule: (1, 0, 0) x (0, 1, 0) = (0, 0, 1).
        return new Vector3(p[1] * q[2] - p[2] * q[1], p[2] * q[0] - p[0] * q[2], p[0] * q[1] - p[1] * q[0]);
    }

    public static MutableVector3 cross(Tuple3f a, Object b) {
        // The float argument is widened to a Vector3, crossed in double, then wrapped as mutable.
        return new MutableVector3(cross(new Vector3(a), b));
    }

    /** The unit vector from b to a. */
    public static MutableVector3 normalOf(Object a, Object b) {
        // difference(b, a) is a - b, so the vector points from b to a. Equal points leave it zero
        // instead of normalizing a zero length into NaN.
        MutableVector3 n = new MutableVector3(difference(b, a));
        if (n.lengthSquared() > 0) n.normalize();
        return n;
    }

    /** The unit vector perpendicular to both vectors. */
    public static MutableVector3 perpendicular(Object a, Object b) {
        // Parallel or zero vectors give a zero cross product, returned as zero.
        MutableVector3 n = new MutableVector3(cross(new Vector3(components(a)[0], components(a)[1], components(a)[2]), b));
        if (n.lengthSquared() > 0) n.normalize();
        return n;
    }

    /** The point moved by distance along the (unit) direction. */
    public static Point32 offsetAlong(Tuple3d point, Object direction, double distance) {
        double[] n = components(direction);
        // The direction is not normalized here: direction (0, 0, 2) with distance 3 moves the
        // point by 6.
        return new Point32(point.x + n[0] * distance, point.y + n[1] * distance, point.z + n[2] * distance);
    }

    /** The point moved by distance along the (unit) direction. */
    public static Point33 offsetAlong(Tuple3f point, Object direction, double distance) {
        // The float point is widened, moved in double, then narrowed back to Point33.
        return new Point33(offsetAlong(new Point32(point), direction, distance));
    }

    /** The distance of the point (x, y, z) from the plane through (px, py, pz) with normal (nx, ny, nz). */
    public static double distanceToPlane(double x, double y, double z, double px, double py, double pz,
            double nx, double ny, double nz) {
        // The normal need not be unit length. Point (0, 0, 5), plane through the origin with
        // normal (0, 0, 2): |10| / 2 = 5. A zero normal falls back to the distance between the two
        // points.
        double len = Math.sqrt(nx * nx + ny * ny + nz * nz);
        return len == 0 ? distance(x, y, z, px, py, pz) : Math.abs((x - px) * nx + (y - py) * ny + (z - pz) * nz) / len;
    }

    /**
     * Where the line through origin along direction meets the plane through planePoint with planeNormal; null when they
     * are parallel, or when forwardOnly and the plane lies behind the origin.
     */
    public static Point33 intersect(Object origin, Object direction, Object planePoint, Object planeNormal,
            boolean forwardOnly) {
        double[] o = components(origin), d = components(direction), p = components(planePoint), n = components(planeNormal);
        double denom = d[0] * n[0] + d[1] * n[1] + d[2] * n[2];
        // Also null when the direction or normal is a zero vector, or when the line lies in the
        // plane.
        if (Math.abs(denom) < 1e-12) return null;
        // t is counted in direction lengths. Origin (0, 0, 10), direction (0, 0, -1), plane z = 0
        // with normal (0, 0, 1): t = -10 / -1 = 10, which gives (0, 0, 0).
        double t = ((p[0] - o[0]) * n[0] + (p[1] - o[1]) * n[1] + (p[2] - o[2]) * n[2]) / denom;
        // t = 0, an origin on the plane, still counts as forward.
        if (forwardOnly && t < 0) return null;
        // Narrowed to float, so very large coordinates lose precision.
        return new Point33((float) (o[0] + t * d[0]), (float) (o[1] + t * d[1]), (float) (o[2] + t * d[2]));
    }

    /** The point of the line (a, dirA) closest to the line (b, dirB); the projection of b when they are parallel. */
    public static Point33 closestPoint(Object a, Object dirA, Object b, Object dirB) {
        double[] p = components(a), u = components(dirA), q = components(b), w = components(dirB);
        double[] r = {p[0] - q[0], p[1] - q[1], p[2] - q[2]};
        double uu = u[0] * u[0] + u[1] * u[1] + u[2] * u[2];
        double uw = u[0] * w[0] + u[1] * w[1] + u[2] * w[2];
        double ww = w[0] * w[0] + w[1] * w[1] + w[2] * w[2];
        double ur = u[0] * r[0] + u[1] * r[1] + u[2] * r[2];
        double wr = w[0] * r[0] + w[1] * r[1] + w[2] * r[2];
        double det = uu * ww - uw * uw;
        // s is the step along dirA. With a = origin, dirA = (1, 0, 0), b = (3, 1, 0) and dirB =
        // (0, 0, 1), s = 3, which gives (3, 0, 0). A zero dirA gives s = 0, that is a itself.
        double s = Math.abs(det) < 1e-12 ? (uu == 0 ? 0 : -ur / uu) : (uw * wr - ww * ur) / det;
        return new Point33((float) (p[0] + s * u[0]), (float) (p[1] + s * u[1]), (float) (p[2] + s * u[2]));
    }
}
