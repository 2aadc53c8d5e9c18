package unnamed;

import geometry.Point33;
import geometry.Vector3;

import java.util.List;

/** Fits a plane through points. */
public final class PlaneFitter {

	/**
	 * The unit normal of the plane through the points, taken in their order (Newell's method, so it also suits
	 * points of a polygon that are not exactly flat); null for fewer than three points or points on one line.
	 */
	public static Vector3 planeNormal(List<Point33> points) {
		if (points == null || points.size() < 3) {
			return null;
		}
		double nx = 0, ny = 0, nz = 0;
		int n = points.size();
		for (int i = 0; i < n; i++) {
			Point33 p = points.get(i);
			// The index wraps to the first point, so the closing edge counts too.
			Point33 q = points.get((i + 1) % n);
			nx += (p.y - q.y) * (p.z + q.z);
			ny += (p.z - q.z) * (p.x + q.x);
			nz += (p.x - q.x) * (p.y + q.y);
		}
		Vector3 normal = new Vector3(nx, ny, nz);
		double length = normal.length();
		// A near-zero sum means the points lie on one line, or their turns cancel out.
		if (length < 1e-12) {
			return null;
		}
		normal.scale(1.0 / length);
		return normal;
	}

	private PlaneFitter() {
	}
}
