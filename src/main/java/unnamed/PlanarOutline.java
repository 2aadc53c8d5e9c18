package unnamed;

import geometry.Dimensions;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.util.List;

/**
 * A closed outline lying in the x-y plane of a frame: the base of an extruded shape. Points are taken in the
 * coordinates the frame is given in; the tests work on their projection onto the plane.
 */
public class PlanarOutline {

	private final Basis frame;
	private final Point33[] points;
	private final double[] xs;
	private final double[] ys;

	public PlanarOutline(Basis frame, List<Point33> points) {
		this.frame = new Basis(frame);
		this.points = points.toArray(new Point33[0]);
		this.xs = new double[this.points.length];
		this.ys = new double[this.points.length];
		for (int i = 0; i < this.points.length; i++) {
			Point33 p = this.points[i];
			xs[i] = frame.localX(p.x, p.y, p.z);
			ys[i] = frame.localY(p.x, p.y, p.z);
		}
	}


	/** The length of the edge from point {@code index} to the next one. */
	public double edgeLength(int index) {
		int n = points.length;
		if (n < 2) {
			return 0;
		}
		Point33 a = points[((index % n) + n) % n];
		Point33 b = points[(((index + 1) % n) + n) % n];
		return a.distance(b);
	}

	/** Whether the point's projection onto the plane lies within the outline (even-odd rule). */
	public boolean contains(double x, double y, double z) {
		return inside(frame.localX(x, y, z), frame.localY(x, y, z));
	}

	private boolean inside(double u, double v) {
		boolean in = false;
		for (int i = 0, j = xs.length - 1; i < xs.length; j = i++) {
			if ((ys[i] > v) != (ys[j] > v) && u < (xs[j] - xs[i]) * (v - ys[i]) / (ys[j] - ys[i]) + xs[i]) {
				in = !in;
			}
		}
		return in;
	}

	/** The distance, within the plane, from the point's projection to the outline; 0 inside it. */
	public double distanceTo(double x, double y, double z) {
		double u = frame.localX(x, y, z);
		double v = frame.localY(x, y, z);
		if (inside(u, v)) {
			return 0;
		}
		double best = Double.POSITIVE_INFINITY;
		for (int i = 0, j = xs.length - 1; i < xs.length; j = i++) {
			double dx = xs[i] - xs[j], dy = ys[i] - ys[j];
			double len = dx * dx + dy * dy;
			double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((u - xs[j]) * dx + (v - ys[j]) * dy) / len));
			best = Math.min(best, Math.hypot(u - (xs[j] + t * dx), v - (ys[j] + t * dy)));
		}
		return best;
	}

	/**
	 * Where the line from the origin along the direction meets the outline's plane within the outline (on its
	 * boundary too when {@code withBoundary}), no further than {@code maxDistance} along the direction; null when it
	 * misses. The record holds the point and the plane's normal.
	 */
	public Cursor2 intersect(Point32 origin, Vector3 direction, boolean withBoundary, double maxDistance) {
		Vector3 n = frame.getDirection();
		double den = n.dot(direction);
		if (Math.abs(den) < 1e-12) {
			return null;
		}
		double t = -frame.localZ(origin) / den;
		if (t < 0 || t > maxDistance) {
			return null;
		}
		Point32 hit = new Point32(origin.x + t * direction.x, origin.y + t * direction.y, origin.z + t * direction.z);
		double u = frame.localX(hit), v = frame.localY(hit);
		if (!inside(u, v) && !(withBoundary && distanceTo(hit.x, hit.y, hit.z) < 1e-9)) {
			return null;
		}
		Cursor2Impl result = new Cursor2Impl();
		result.add(new Dimensions(hit));
		result.setNormal(n);
		return result;
	}
}
