package unnamed;

import geometry.Camera;
import geometry.Point32;

import java.util.List;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

/**
 * A pick ray cast into the scene: from an origin along a direction, catching what lies within its radius.
 * It is lit once it has been cast (has a direction).
 */
public class Probe {
	public Point32 origin = new Point32();
	public Camera direction;
	public double radius;

	public boolean isLit() {
		return direction != null && direction.lengthSquared() > 0;
	}

	/** Whether the point lies within the radius of the ray. */
	public boolean contains(Point32 p) {
		if (!isLit()) {
			return false;
		}
		return distanceToRay(p) <= radius;
	}

	/** Whether the segment passes within the radius of the ray. */
	public boolean intersectsSegment(Point32 a, Point32 b) {
		if (!isLit()) {
			return false;
		}
		Vector3d d = unitDirection();
		Vector3d u = new Vector3d();
		u.sub(b, a);
		Vector3d w = new Vector3d();
		w.sub(a, origin);
		double uu = u.dot(u), ud = u.dot(d), uw = u.dot(w), dw = d.dot(w);
		double denom = uu - ud * ud;
		double s = denom > 1e-12 ? clamp((ud * dw - uw) / denom, 0, 1) : 0;
		// the point of the ray nearest to the segment point, then the segment point nearest to that
		Point3d onSegment = new Point3d(a);
		onSegment.scaleAdd(s, u, a);
		double t = Math.max(0, d.dot(new Vector3d(onSegment.x - origin.x, onSegment.y - origin.y, onSegment.z - origin.z)));
		Point3d onRay = new Point3d();
		onRay.scaleAdd(t, d, origin);
		if (uu > 1e-12) {
			Vector3d v = new Vector3d();
			v.sub(onRay, a);
			onSegment.scaleAdd(clamp(v.dot(u) / uu, 0, 1), u, a);
		}
		return onSegment.distance(onRay) <= radius;
	}

	/**
	 * Whether the polygon is hit: one of its edges (with the closing edge when {@code closed}) passes within the
	 * radius, or, for a closed polygon, the ray passes through its inside.
	 */
	public boolean intersectsPolygon(List<Point32> points, boolean closed) {
		if (!isLit() || points == null || points.isEmpty()) {
			return false;
		}
		int n = points.size();
		if (n == 1) {
			return contains(points.get(0));
		}
		int edges = closed ? n : n - 1;
		for (int i = 0; i < edges; i++) {
			if (intersectsSegment(points.get(i), points.get((i + 1) % n))) {
				return true;
			}
		}
		return closed && n >= 3 && rayPassesInside(points);
	}

	private boolean rayPassesInside(List<Point32> points) {
		// plane normal by Newell's method
		Vector3d normal = new Vector3d();
		int n = points.size();
		for (int i = 0; i < n; i++) {
			Point32 p = points.get(i), q = points.get((i + 1) % n);
			normal.x += (p.y - q.y) * (p.z + q.z);
			normal.y += (p.z - q.z) * (p.x + q.x);
			normal.z += (p.x - q.x) * (p.y + q.y);
		}
		Vector3d d = unitDirection();
		double nd = normal.dot(d);
		if (Math.abs(nd) < 1e-12) {
			return false;
		}
		Vector3d toPlane = new Vector3d();
		toPlane.sub(points.get(0), origin);
		double t = normal.dot(toPlane) / nd;
		if (t < 0) {
			return false;
		}
		Point3d hit = new Point3d();
		hit.scaleAdd(t, d, origin);
		// drop the largest normal component and test in 2D
		int drop = Math.abs(normal.x) > Math.abs(normal.y) ? (Math.abs(normal.x) > Math.abs(normal.z) ? 0 : 2)
				: (Math.abs(normal.y) > Math.abs(normal.z) ? 1 : 2);
		boolean inside = false;
		for (int i = 0, j = n - 1; i < n; j = i++) {
			double[] a = project(points.get(i), drop), b = project(points.get(j), drop), h = project(hit, drop);
			if ((a[1] > h[1]) != (b[1] > h[1]) && h[0] < (b[0] - a[0]) * (h[1] - a[1]) / (b[1] - a[1]) + a[0]) {
				inside = !inside;
			}
		}
		return inside;
	}

	private static double[] project(Point3d p, int drop) {
		switch (drop) {
		case 0:
			return new double[] { p.y, p.z };
		case 1:
			return new double[] { p.x, p.z };
		default:
			return new double[] { p.x, p.y };
		}
	}

	private double distanceToRay(Point3d p) {
		Vector3d d = unitDirection();
		Vector3d w = new Vector3d();
		w.sub(p, origin);
		double t = Math.max(0, w.dot(d));
		Point3d nearest = new Point3d();
		nearest.scaleAdd(t, d, origin);
		return nearest.distance(p);
	}

	private Vector3d unitDirection() {
		Vector3d d = new Vector3d(direction);
		d.normalize();
		return d;
	}

	private static double clamp(double v, double min, double max) {
		return Math.max(min, Math.min(max, v));
	}

	@Override
	public String toString() {
		return "Probe[" + origin + (direction != null ? " -> " + direction : "") + ", r=" + radius + "]";
	}
}
