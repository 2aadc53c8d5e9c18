package unnamed;

/** Distances to circles in a plane. */
public final class Circles {

	private Circles() {
	}

	/** The distance of (x, y) to the rim of the circle of centre (cx, cy): negative inside, positive outside. */
	public static double signedDistance(double x, double y, int cx, int cy, double radius) {
		return Math.hypot(x - cx, y - cy) - radius;
	}

	/** The centre of the circle through the three points (in their plane); the first point when they are on one line. */
	public static geometry.Point32 circumcenter(geometry.Point33 a, geometry.Point33 b, geometry.Point33 c) {
		org.jogamp.vecmath.Vector3d ab = new org.jogamp.vecmath.Vector3d(b.x - a.x, b.y - a.y, b.z - a.z);
		org.jogamp.vecmath.Vector3d ac = new org.jogamp.vecmath.Vector3d(c.x - a.x, c.y - a.y, c.z - a.z);
		org.jogamp.vecmath.Vector3d n = new org.jogamp.vecmath.Vector3d();
		n.cross(ab, ac);
		double d = 2 * n.lengthSquared();
		if (d < 1e-18)
			return new geometry.Point32(a.x, a.y, a.z);
		org.jogamp.vecmath.Vector3d t1 = new org.jogamp.vecmath.Vector3d();
		t1.cross(n, ab);
		t1.scale(ac.lengthSquared());
		org.jogamp.vecmath.Vector3d t2 = new org.jogamp.vecmath.Vector3d();
		t2.cross(ac, n);
		t2.scale(ab.lengthSquared());
		t1.add(t2);
		t1.scale(1 / d);
		return new geometry.Point32(a.x + t1.x, a.y + t1.y, a.z + t1.z);
	}
}
