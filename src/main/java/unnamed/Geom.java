package unnamed;

import geometry.Camera;
import geometry.Dimensions;
import geometry.MutableVector3;
import geometry.Offset2;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * Static vector geometry helpers: distances, directions, dot and cross products, points along lines, projections,
 * reflections and intersections of lines and planes. Single-precision points and vectors (Point33, MutableVector3)
 * give single-precision results, double-precision ones (Point32, Vector3) double-precision results.
 */
public final class Geom {

	/** The length of one model unit, in metres. */
	public static final double unitSize = 1.0;
	/** The factor from a sphere's radius to the radius it is drawn with. */
	public static final double radiusFactor = 1.0;
	/** The divisor from a sphere's radius to its scene scale. */
	public static final double scaleDivisor = 1.0;

	/**
	 * Below this a value counts as zero. Some checks test a length and others a squared length, so
	 * for squared lengths the cut lies at a length of about 3e-5.
	 */
	private static final double EPS = 1e-9;

	private Geom() {
	}

	// ---- unit vectors and defaults

	public static Vector3 unitX() {
		return new Vector3(1, 0, 0);
	}

	public static Vector3 unitY() {
		return new Vector3(0, 1, 0);
	}

	public static Vector3 unitZ() {
		return new Vector3(0, 0, 1);
	}

	public static MutableVector3 axisX() {
		return new MutableVector3(1, 0, 0);
	}

	public static MutableVector3 axisY() {
		return new MutableVector3(0, 1, 0);
	}

	public static MutableVector3 axisZ() {
		return new MutableVector3(0, 0, 1);
	}

	/** The up direction (the y axis). */
	public static MutableVector3 identity() {
		return new MutableVector3(0, 1, 0);
	}

	/** The default rotation axis (the z axis). */
	public static MutableVector3 defaultAxis() {
		return new MutableVector3(0, 0, 1);
	}

	/** A new zero vector. */
	public static MutableVector3 newVector() {
		return new MutableVector3();
	}

	/** The default axis vector of a view (the z axis). */
	public static Camera createVector() {
		return new Camera(0, 0, 1);
	}

	/** The default pivot of a view (the origin). */
	public static Camera defaultPivot() {
		return new Camera(0, 0, 0);
	}

	public static Camera copyOf(Camera v) {
		return new Camera(v);
	}

	public static Offset2 scaled(Offset2 v, double factor) {
		return new Offset2(v.x * factor, v.y * factor);
	}

	// ---- distances

	public static double distance(Tuple3d a, Tuple3d b) {
		return pointDistance(a.x, a.y, a.z, b.x, b.y, b.z);
	}

	public static double distance(Tuple3f a, Tuple3f b) {
		return pointDistance(a.x, a.y, a.z, b.x, b.y, b.z);
	}

	/**
	 * One point is single precision and the other double; the distance is computed in double
	 * precision.
	 */
	public static double distanceTo(Tuple3f a, Tuple3d b) {
		return pointDistance(a.x, a.y, a.z, b.x, b.y, b.z);
	}

	public static double pointDistance(double x1, double y1, double z1, double x2, double y2, double z2) {
		return Math.sqrt(distanceSquared(x1, y1, z1, x2, y2, z2));
	}

	public static double distanceSquared(double x1, double y1, double z1, double x2, double y2, double z2) {
		double dx = x2 - x1, dy = y2 - y1, dz = z2 - z1;
		return dx * dx + dy * dy + dz * dz;
	}

	/** The distance of the point from the line through linePoint along dir. */
	public static double distanceToLine(Tuple3f p, Tuple3f linePoint, Tuple3f dir) {
		// t is the parameter of the foot of the perpendicular from p. A zero dir gives t = 0, so
		// the distance to linePoint is returned.
		double t = lineParameter(p.x - linePoint.x, p.y - linePoint.y, p.z - linePoint.z, dir.x, dir.y, dir.z);
		return pointDistance(p.x, p.y, p.z, linePoint.x + t * dir.x, linePoint.y + t * dir.y, linePoint.z + t * dir.z);
	}

	// ---- products

	public static float dot(Tuple3f a, Tuple3f b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	public static double dot(Tuple3d a, Tuple3d b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	public static double dotComponents(double ax, double ay, double az, double bx, double by, double bz) {
		return ax * bx + ay * by + az * bz;
	}

	public static MutableVector3 cross(Tuple3f a, Tuple3f b) {
		return new MutableVector3(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	public static Vector3 cross(Tuple3d a, Tuple3d b) {
		return new Vector3(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	public static Vector3 cross(Tuple3f a, Tuple3d b) {
		// The float vector is widened to double before the product.
		return cross(new Vector3(a), b);
	}

	public static Camera cross(Tuple3f a, Camera b) {
		// The cast selects the double-precision cross overload, whose result is then turned into a
		// Camera.
		return new Camera(cross(new Vector3(a), (Tuple3d) b));
	}

	/** The cosine of the angle between the two vectors (0 if one is zero). */
	public static double cosine(Tuple3f a, Tuple3f b) {
		double la = Math.sqrt(dot(a, a)), lb = Math.sqrt(dot(b, b));
		// A zero vector gives 0, the same as two perpendicular vectors.
		return la < EPS || lb < EPS ? 0.0 : dot(a, b) / (la * lb);
	}

	/** The angle (radians) brought into (-pi, pi]. */
	public static double angle(double radians) {
		// IEEEremainder gives a value in [-pi, pi], and -pi is moved to pi to keep the range
		// half-open. Example: 3pi/2 gives -pi/2.
		double a = Math.IEEEremainder(radians, 2 * Math.PI);
		return a <= -Math.PI ? a + 2 * Math.PI : a;
	}

	/** The angular distance (degrees, 0 to 180) of the heading (radians) from the zero heading. */
	public static double distance(double radians) {
		// Example: 3pi/2 radians becomes -pi/2, so 90 degrees.
		return Math.toDegrees(Math.abs(angle(radians)));
	}

	/** The angle (radians) between the segment (x1,y1,z1)-(x2,y2,z2) and the vector (vx,vy,vz). */
	public static double angle(float x1, float y1, float z1, float x2, float y2, float z2, float vx, float vy, float vz) {
		double dx = x2 - x1, dy = y2 - y1, dz = z2 - z1;
		double l = Math.sqrt(dx * dx + dy * dy + dz * dz) * Math.sqrt(vx * vx + vy * vy + vz * vz);
		// A zero-length segment or a zero vector gives an angle of 0.
		if (l < EPS)
			return 0.0;
		// Clamped because rounding can put the cosine just past 1 or -1, where acos returns NaN.
		return Math.acos(Math.max(-1.0, Math.min(1.0, (dx * vx + dy * vy + dz * vz) / l)));
	}

	// ---- differences and directions

	public static Point32 subtract(Point32 a, Point32 b) {
		return new Point32(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	public static Camera subtract(Camera a, Camera b) {
		return new Camera(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	/** The vector from b to a. */
	public static Vector3 difference(Tuple3d a, Tuple3d b) {
		return new Vector3(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	/** The vector from b to a. */
	public static Camera difference(Dimensions a, Dimensions b) {
		return new Camera(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	/** The vector from a to b. */
	public static Vector3 vectorBetween(Tuple3d a, Tuple3d b) {
		return new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
	}

	/** The vector from a to b. */
	public static MutableVector3 vectorBetween(Tuple3f a, Tuple3f b) {
		return new MutableVector3(b.x - a.x, b.y - a.y, b.z - a.z);
	}

	/** The unit direction from a to b (zero if they coincide). */
	public static Vector3 direction(Tuple3d a, Tuple3d b) {
		Vector3 v = vectorBetween(a, b);
		tryNormalize(v);
		return v;
	}

	/** The unit direction from a to b (zero if they coincide). */
	public static MutableVector3 direction(Tuple3f a, Tuple3f b) {
		MutableVector3 v = vectorBetween(a, b);
		// A zero vector is returned unchanged rather than divided by its length.
		if (v.length() > EPS)
			v.normalize();
		return v;
	}

	/** The unit direction of (x1,y1,z1) seen from (x2,y2,z2). */
	public static Vector3 direction(float x1, float y1, float z1, float x2, float y2, float z2) {
		// The points are swapped, so this is the direction from the second point to the first.
		return direction(new Vector3(x2, y2, z2), new Vector3(x1, y1, z1));
	}

	/** The unit direction from the point towards the given axis point. */
	public static Vector3 directionFrom(Tuple3d from, Tuple3d to) {
		return direction(from, to);
	}

	/** Normalizes the vector in place; false (vector unchanged) if it is zero. */
	public static boolean tryNormalize(Vector3 v) {
		double l = v.length();
		if (l < EPS)
			return false;
		v.scale(1.0 / l);
		return true;
	}

	/** The vector without its component along n (normalized if asked). */
	public static Vector3 projectOnto(Tuple3f v, Tuple3d n, boolean normalize) {
		Vector3 r = new Vector3(v);
		// n need not have unit length, since k divides by n.n. Example: v (1,2,0) and n (0,2,0)
		// give k = 1 and r = (1,0,0). A zero n leaves v unchanged.
		double nn = dot(n, n);
		if (nn > EPS) {
			double k = dot(r, n) / nn;
			r.set(r.x - k * n.x, r.y - k * n.y, r.z - k * n.z);
		}
		if (normalize)
			tryNormalize(r);
		return r;
	}

	// ---- points along lines

	public static Point32 midpoint(Tuple3d a, Tuple3d b) {
		return new Point32((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
	}

	public static Point33 midpoint(Tuple3f a, Tuple3f b) {
		return new Point33((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
	}

	/** The point p + t v. */
	public static Point32 pointAlong(Tuple3d p, Tuple3d v, double t) {
		return new Point32(p.x + t * v.x, p.y + t * v.y, p.z + t * v.z);
	}

	/** The point p + v. */
	public static Point32 pointAlong(Tuple3d p, Tuple3d v) {
		return pointAlong(p, v, 1.0);
	}

	public static Point32 offsetPoint(Point32 p, Vector3 v, double t) {
		return pointAlong(p, v, t);
	}

	public static Dimensions offsetPoint(Dimensions p, Camera v) {
		return new Dimensions(p.x + v.x, p.y + v.y, p.z + v.z);
	}

	public static Point32 offsetAlong(Point32 p, Vector3 v, float t) {
		return pointAlong(p, v, t);
	}

	public static Point32 offset(Point32 p, Vector3 v, int k) {
		return pointAlong(p, v, k);
	}

	public static Dimensions translate(Dimensions p, Camera v) {
		return offsetPoint(p, v);
	}

	/** The point turned by the rotation about {@code pivot} and moved so that the pivot lands on {@code target}. */
	public static Point32 transformPoint(org.jogamp.vecmath.Matrix3d rotation, Point32 target, org.jogamp.vecmath.Tuple3f p,
			Point32 pivot) {
		// Any null argument yields null rather than an exception.
		if (rotation == null || target == null || p == null || pivot == null)
			return null;
		// The offset from the pivot is rotated and then added to target. With an identity
		// rotation, p just moves by target - pivot.
		org.jogamp.vecmath.Vector3d d = new org.jogamp.vecmath.Vector3d(p.x - pivot.x, p.y - pivot.y, p.z - pivot.z);
		rotation.transform(d);
		return new Point32(target.x + d.x, target.y + d.y, target.z + d.z);
	}

	public static Point32 transform(Dimensions p, Camera v, double t) {
		return pointAlong(p, v, t);
	}

	/** The sum of the two points taken as vectors. */
	public static Dimensions combine(Dimensions a, Dimensions b) {
		return new Dimensions(a.x + b.x, a.y + b.y, a.z + b.z);
	}

	// ---- projections, reflections

	/** The parameter of the point of the line (through 0 along d) nearest to the vector (wx,wy,wz). */
	private static double lineParameter(double wx, double wy, double wz, double dx, double dy, double dz) {
		double dd = dx * dx + dy * dy + dz * dz;
		// t = w.d / d.d, so d need not have unit length. Example: w (2,2,0) and d (1,0,0) give t =
		// 2. A zero d gives 0, which is the line's own origin.
		return dd < EPS ? 0.0 : (wx * dx + wy * dy + wz * dz) / dd;
	}

	/** The parameter along the first line of its point nearest to the second line (or to its origin if parallel). */
	private static double closestParameter(double p1x, double p1y, double p1z, double d1x, double d1y, double d1z,
			double p2x, double p2y, double p2z, double d2x, double d2y, double d2z) {
		double rx = p1x - p2x, ry = p1y - p2y, rz = p1z - p2z;
		double a = d1x * d1x + d1y * d1y + d1z * d1z;
		double b = d1x * d2x + d1y * d2y + d1z * d2z;
		double c = d2x * d2x + d2y * d2y + d2z * d2z;
		double d = d1x * rx + d1y * ry + d1z * rz;
		double e = d2x * rx + d2y * ry + d2z * rz;
		// den is |d1|^2 |d2|^2 - (d1.d2)^2. It is zero when the lines are parallel or a direction
		// is zero, and then the second line's origin is projected on the first line.
		double den = a * c - b * b;
		if (Math.abs(den) < EPS)
			return lineParameter(-rx, -ry, -rz, d1x, d1y, d1z);
		// Example: the first line runs through the origin along x and the second through (3,1,5)
		// along y. Then a = c = 1, b = 0, d = -3 and e = -1, so t = 3 and the point is (3,0,0).
		return (b * e - c * d) / den;
	}

	/** The point of the line through origin along dir nearest to p; on the ray only (t >= 0) if asked. */
	public static Point32 intersect(Tuple3d p, Tuple3f origin, Tuple3d dir, boolean rayOnly) {
		double t = lineParameter(p.x - origin.x, p.y - origin.y, p.z - origin.z, dir.x, dir.y, dir.z);
		// A point behind the origin is clamped to the origin itself.
		if (rayOnly && t < 0)
			t = 0;
		return new Point32(origin.x + t * dir.x, origin.y + t * dir.y, origin.z + t * dir.z);
	}

	/** The point of the line through origin along dir nearest to p; on the ray only (t >= 0) if asked. */
	public static Dimensions intersect(Dimensions p, Tuple3d origin, Tuple3f dir, boolean rayOnly) {
		double t = lineParameter(p.x - origin.x, p.y - origin.y, p.z - origin.z, dir.x, dir.y, dir.z);
		if (rayOnly && t < 0)
			t = 0;
		return new Dimensions(origin.x + t * dir.x, origin.y + t * dir.y, origin.z + t * dir.z);
	}

	/** The point of the first line nearest to the second line; on the first ray only (t >= 0) if asked. */
	public static Point33 intersect(Point33 p1, MutableVector3 d1, Point33 p2, MutableVector3 d2, boolean rayOnly) {
		double t = closestParameter(p1.x, p1.y, p1.z, d1.x, d1.y, d1.z, p2.x, p2.y, p2.z, d2.x, d2.y, d2.z);
		if (rayOnly && t < 0)
			t = 0;
		// Computed in double precision, then narrowed to float.
		return new Point33((float) (p1.x + t * d1.x), (float) (p1.y + t * d1.y), (float) (p1.z + t * d1.z));
	}

	/** The point where the two points meet (the second), or null if they lie apart. */
	public static Point32 intersection(Tuple3f a, Point32 b) {
		// This tolerance (1e-6) is separate from EPS, and b itself is returned.
		return distanceTo(a, b) < 1e-6 ? b : null;
	}

	/** The point of the line (origin, dir) nearest to the line through a and b. */
	public static Point32 intersectLine(Point32 origin, Vector3 dir, Point32 a, Point32 b) {
		// The second line runs from a towards b.
		return intersectLine(origin, dir, a, vectorBetween(a, b));
	}

	/** The point of the line (p1, d1) nearest to the line (p2, d2). */
	public static Point32 intersectLine(Point32 p1, Vector3 d1, Point32 p2, Vector3 d2) {
		return pointAlong(p1, d1, closestParameter(p1.x, p1.y, p1.z, d1.x, d1.y, d1.z, p2.x, p2.y, p2.z, d2.x, d2.y, d2.z));
	}

	/** The point of the ray (origin, dir) nearest to the line (p, lineDir). */
	public static Point32 intersectRay(Tuple3f origin, Vector3 dir, Point32 p, Vector3 lineDir) {
		double t = closestParameter(origin.x, origin.y, origin.z, dir.x, dir.y, dir.z, p.x, p.y, p.z, lineDir.x,
				lineDir.y, lineDir.z);
		// A negative parameter is clamped to 0, which gives the ray's origin.
		return pointAlong(new Point32(origin), dir, Math.max(0.0, t));
	}

	/** Where the ray (origin, dir) meets the plane (planePoint, normal); null if parallel or behind the origin. */
	public static Point32 intersectPlane(Point32 planePoint, Vector3 normal, Point32 origin, Vector3 dir) {
		double den = dot(normal, dir);
		// den is zero when the ray runs parallel to the plane, and that case gives null.
		if (Math.abs(den) < EPS)
			return null;
		// t = n.(planePoint - origin) / n.dir. Example: the plane z = 2 with normal (0,0,1), an
		// origin at 0 and dir (0,0,1) give t = 2 and the point (0,0,2). An origin in the plane
		// gives t = 0 and the origin itself.
		double t = (dot(normal, planePoint) - dot(normal, origin)) / den;
		return t < 0 ? null : pointAlong(origin, dir, t);
	}

	/** The mirror image of p in the plane through anchor whose normal is the sum of the two normals. */
	public static Point33 reflect(Point33 p, MutableVector3 n1, Point33 anchor, MutableVector3 n2) {
		// Computed in double precision, then turned into a single-precision point.
		Point32 r = reflected(p.x, p.y, p.z, n1, anchor, n2);
		return new Point33(r);
	}

	/** The mirror image of p in the plane through anchor whose normal is the sum of the two normals. */
	public static Point32 reflectAnchor(Point32 p, MutableVector3 n1, Point33 anchor, MutableVector3 n2) {
		return reflected(p.x, p.y, p.z, n1, anchor, n2);
	}

	private static Point32 reflected(double x, double y, double z, MutableVector3 n1, Point33 anchor, MutableVector3 n2) {
		double nx = n1.x + n2.x, ny = n1.y + n2.y, nz = n1.z + n2.z;
		// k is twice the parameter along n, so p moves twice its distance from the plane, and the
		// normals need not have unit length. Example: p (0,0,3), an anchor at 0 and n1 = n2 =
		// (0,0,1) give n = (0,0,2), k = 3 and the result (0,0,-3). Normals that sum to zero give k
		// = 0 and leave p unchanged.
		double k = 2 * lineParameter(x - anchor.x, y - anchor.y, z - anchor.z, nx, ny, nz);
		return new Point32(x - k * nx, y - k * ny, z - k * nz);
	}

	/** The projection of p on the line through anchor along axis (onLine) or on the plane through anchor normal to it. */
	public static Point33 project(Point33 p, Point33 anchor, MutableVector3 axis, boolean onLine) {
		// With a zero axis t is 0, so the line case gives the anchor and the plane case gives p.
		double t = lineParameter(p.x - anchor.x, p.y - anchor.y, p.z - anchor.z, axis.x, axis.y, axis.z);
		if (onLine)
			return new Point33((float) (anchor.x + t * axis.x), (float) (anchor.y + t * axis.y), (float) (anchor.z + t * axis.z));
		// Removing the component along the axis puts p on the plane through anchor.
		return new Point33((float) (p.x - t * axis.x), (float) (p.y - t * axis.y), (float) (p.z - t * axis.z));
	}
}
