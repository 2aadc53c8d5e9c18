package unnamed;

import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.util.ArrayList;
import java.util.List;

/**
 * The flat polygon of an outline: the plane fitted through its points, limited by its edges. A point above the
 * polygon is as far as its height over the plane, a point beside it as far as the nearest edge.
 */
public class PolySurface implements Surface {
	private final List<Point33> outline;
	private final boolean signed;
	private final Vector3 normal;
	private final Point33 centroid;

	/** @param signed whether distances above and below the plane differ in sign (else they are absolute) */
	public PolySurface(List<Point33> outline, boolean signed) {
		// The outline is copied into a list of its own, so later changes to the caller's list do
		// not reshape the surface.
		this.outline = new ArrayList<>(outline);
		this.signed = signed;
		this.normal = PlaneFitter.planeNormal(this.outline);
		double x = 0, y = 0, z = 0;
		for (Point33 p : this.outline) {
			x += p.x;
			y += p.y;
			z += p.z;
		}
		// Math.max avoids dividing by zero for an empty outline. Such a surface is invalid anyway,
		// as it has no normal.
		int n = Math.max(1, this.outline.size());
		// The plane passes through the plain average of the points.
		this.centroid = new Point33((float) (x / n), (float) (y / n), (float) (z / n));
	}

	@Override
	public boolean isValid() {
		return normal != null;
	}

	private double height(double x, double y, double z) {
		return (x - centroid.x) * normal.x + (y - centroid.y) * normal.y + (z - centroid.z) * normal.z;
	}

	@Override
	public double measure(double x, double y, double z) {
		if (!isValid()) {
			return Double.NaN;
		}
		double h = height(x, y, z);
		// The foot of the point on the plane, found by moving it back along the normal by its
		// height.
		double px = x - h * normal.x, py = y - h * normal.y, pz = z - h * normal.z;
		// A point beside the polygon is measured from where it is, not from its foot, so its
		// height is part of the edge distance.
		double d = inside(px, py, pz) ? Math.abs(h) : edgeDistance(x, y, z);
		// The sign follows the side of the plane even when the distance is to an edge.
		return signed && h < 0 ? -d : d;
	}

	/** Whether the point of the plane lies within the polygon: the winding of the edges around it, seen along the normal. */
	private boolean inside(double x, double y, double z) {
		double angle = 0;
		int n = outline.size();
		for (int i = 0; i < n; i++) {
			Point33 a = outline.get(i);
			Point33 b = outline.get((i + 1) % n);
			Vector3 u = new Vector3(a.x - x, a.y - y, a.z - z);
			Vector3 v = new Vector3(b.x - x, b.y - y, b.z - z);
			Vector3 c = new Vector3();
			c.cross(u, v);
			// atan2 gives the signed turn from one corner to the next, seen along the normal. The
			// turns add up to about ±2π inside and about 0 outside, and π splits the two.
			angle += Math.atan2(c.dot(normal), u.dot(v));
		}
		return Math.abs(angle) > Math.PI;
	}

	private double edgeDistance(double x, double y, double z) {
		double best = Double.POSITIVE_INFINITY;
		int n = outline.size();
		for (int i = 0; i < n; i++) {
			Point33 a = outline.get(i);
			Point33 b = outline.get((i + 1) % n);
			double ex = b.x - a.x, ey = b.y - a.y, ez = b.z - a.z;
			double len2 = ex * ex + ey * ey + ez * ez;
			// An edge of zero length, from a repeated point, is treated as its first point.
			double t = len2 > 0 ? ((x - a.x) * ex + (y - a.y) * ey + (z - a.z) * ez) / len2 : 0;
			// t is kept within 0..1 so the nearest point stays on the edge between a and b.
			t = Math.max(0, Math.min(1, t));
			double dx = x - (a.x + t * ex), dy = y - (a.y + t * ey), dz = z - (a.z + t * ez);
			best = Math.min(best, Math.sqrt(dx * dx + dy * dy + dz * dz));
		}
		return best;
	}

	/** Whether the box reaches across the polygon's plane and overlaps the polygon's own bounds. */
	@Override
	public boolean intersects(BoundingBox2 bounds) {
		if (!isValid() || bounds == null || !bounds.hasPoints()) {
			return false;
		}
		Point32 min = bounds.getMin();
		Point32 max = bounds.getMax();
		boolean below = false;
		boolean above = false;
		for (int i = 0; i < 8; i++) {
			double h = height((i & 1) == 0 ? min.x : max.x, (i & 2) == 0 ? min.y : max.y, (i & 4) == 0 ? min.z : max.z);
			below |= h <= 0;
			above |= h >= 0;
		}
		if (!(below && above)) {
			return false;
		}
		// Only the polygon's axis-aligned bounds are compared with the box, so a box passing here
		// may still miss the polygon itself.
		for (int axis = 0; axis < 3; axis++) {
			double lo = Double.POSITIVE_INFINITY, hi = Double.NEGATIVE_INFINITY;
			for (Point33 p : outline) {
				double c = axis == 0 ? p.x : axis == 1 ? p.y : p.z;
				lo = Math.min(lo, c);
				hi = Math.max(hi, c);
			}
			double bmin = axis == 0 ? min.x : axis == 1 ? min.y : min.z;
			double bmax = axis == 0 ? max.x : axis == 1 ? max.y : max.z;
			if (hi < bmin || lo > bmax) {
				return false;
			}
		}
		return true;
	}
}
