package unnamed;

import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

/** The plane through three points: distances of points to it, and whether a box reaches across it. */
public class PlaneSurface implements Surface {
	private final Point33 origin;
	private final Vector3 normal;

	public PlaneSurface(Point33 a, Point33 b, Point33 c) {
		this.origin = new Point33(a);
		Vector3 u = new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
		Vector3 v = new Vector3(c.x - a.x, c.y - a.y, c.z - a.z);
		Vector3 n = new Vector3();
		// The normal is (b-a)×(c-a), so it points to the side from which a, b, c run
		// counter-clockwise.
		n.cross(u, v);
		double length = n.length();
		// Equal points or points on one line give no normal. The surface is then invalid: measure
		// gives NaN and intersects gives false.
		if (length > 1e-12) {
			n.scale(1.0 / length);
			this.normal = n;
		} else {
			this.normal = null;
		}
	}

	@Override
	public boolean isValid() {
		return normal != null;
	}

	/** The signed distance of the point from the plane, positive on the side the normal points to. */
	double signedDistance(double x, double y, double z) {
		return (x - origin.x) * normal.x + (y - origin.y) * normal.y + (z - origin.z) * normal.z;
	}

	@Override
	public double measure(double x, double y, double z) {
		return isValid() ? Math.abs(signedDistance(x, y, z)) : Double.NaN;
	}

	/** Whether the box has corners on both sides of the plane, or one on it. */
	@Override
	public boolean intersects(BoundingBox2 bounds) {
		if (!isValid() || bounds == null || !bounds.hasPoints()) {
			return false;
		}
		Point32 min = bounds.getMin();
		Point32 max = bounds.getMax();
		boolean below = false;
		boolean above = false;
		// Bits 0, 1 and 2 of i choose min or max for x, y and z, giving the eight corners.
		for (int i = 0; i < 8; i++) {
			double d = signedDistance((i & 1) == 0 ? min.x : max.x, (i & 2) == 0 ? min.y : max.y,
					(i & 4) == 0 ? min.z : max.z);
			// With <= and >=, a corner lying on the plane counts for both sides.
			below |= d <= 0;
			above |= d >= 0;
		}
		return below && above;
	}
}
