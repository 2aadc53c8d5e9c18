package unnamed;

import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cylinder item: the axis between its two end points and its radius, with caps that can be shown at either end,
 * the parameters it was fitted with and the info noted about the fit.
 */
public class PlanarModel extends Sides {

	private final Point32[] ends = { new Point32(), new Point32() };
	private double radius;
	private boolean[] capFlags = new boolean[2];
	private double[] fitParams;
	private final Map<String, Object> info = new LinkedHashMap<>();

	public PlanarModel(AppContext3 context, Project project) {
		super(context, project);
	}

	/** Places the cylinder between the two points with the given radius. */
	public void setShape(Point32 start, Point32 end, double radius) {
		ends[0] = new Point32(start);
		ends[1] = new Point32(end);
		this.radius = radius;
	}

	public void setEnds(Point32 start, Point32 end, double radius) {
		setShape(start, end, radius);
	}

	public void setAxis(Point32 start, Point32 end, double radius) {
		setShape(start, end, radius);
	}

	/** Takes the result of a cylinder fit: the axis end points and the radius, the fifth parameter. */
	public void applyFit(double[] params, Point32 start, Point32 end) {
		this.fitParams = params.clone();
		setShape(start, end, params.length > 4 ? params[4] : radius);
	}

	public Point32 getEndPoint(int index, boolean world) {
		return new Point32(ends[index]);
	}

	public void setEndPoint(int index, Point32 point) {
		ends[index] = new Point32(point);
	}

	public Point33 getPoint(int index, boolean world) {
		return new Point33(ends[index]);
	}

	/** The unit direction from the first end to the second. */
	public Vector3 getAxis(boolean world) {
		Vector3 axis = new Vector3(ends[1].x - ends[0].x, ends[1].y - ends[0].y, ends[1].z - ends[0].z);
		if (axis.lengthSquared() > 0) {
			axis.normalize();
		}
		return axis;
	}

	/** The distance of the point from the cylinder's surface: negative inside, positive outside. */
	public double distanceToPoint(Point32 p) {
		Vector3 axis = getAxis(false);
		Vector3 d = new Vector3(p.x - ends[0].x, p.y - ends[0].y, p.z - ends[0].z);
		double along = d.dot(axis);
		double fromAxis = Math.sqrt(Math.max(0, d.lengthSquared() - along * along));
		return fromAxis - radius;
	}

	public float getDiameter(boolean world) {
		return (float) (2 * radius);
	}

	public double getWidth(boolean world) {
		return 2 * radius;
	}

	public double getLength(boolean world) {
		return ends[0].distance(ends[1]);
	}

	/** Which ends are closed by a cap: index 0 the first end, 1 the second. */
	public void setCapFlags(boolean[] flags) {
		this.capFlags = flags.clone();
	}

	/** Notes a fact about the model (such as the fit and its residual); shown with its properties. */
	public void setInfo(String key, Object value, boolean notify) {
		info.put(key, value);
	}

	/** Forgets what was derived from the shape: the fit no longer matches it. */
	public void invalidateCache() {
		fitParams = null;
	}

	/**
	 * The first point where the ray from the origin meets the cylinder's side within its length, or null.
	 */
	public PickResult rayIntersect(Point32 origin, Vector3 ray) {
		Vector3 axis = getAxis(true);
		double length = getLength(true);
		if (length == 0 || ray.lengthSquared() == 0) {
			return null;
		}
		Vector3 d = new Vector3(ray);
		d.normalize();
		Vector3 w = new Vector3(origin.x - ends[0].x, origin.y - ends[0].y, origin.z - ends[0].z);
		// components perpendicular to the axis
		Vector3 dp = new Vector3(d);
		dp.scaleAdd(-d.dot(axis), axis, d);
		Vector3 wp = new Vector3(w);
		wp.scaleAdd(-w.dot(axis), axis, w);
		double a = dp.dot(dp), b = 2 * dp.dot(wp), c = wp.dot(wp) - radius * radius;
		double disc = b * b - 4 * a * c;
		if (a < 1e-12 || disc < 0) {
			return null;
		}
		double sq = Math.sqrt(disc);
		for (double t : new double[] { (-b - sq) / (2 * a), (-b + sq) / (2 * a) }) {
			if (t < 0) {
				continue;
			}
			Point32 hit = new Point32(origin.x + t * d.x, origin.y + t * d.y, origin.z + t * d.z);
			double along = (hit.x - ends[0].x) * axis.x + (hit.y - ends[0].y) * axis.y + (hit.z - ends[0].z) * axis.z;
			if (along >= 0 && along <= length) {
				return new PickResult(hit, t);
			}
		}
		return null;
	}

	/** The triangles of the cylinder's side (32 segments) and of its capped ends. */
	@Override
	protected java.util.List<Point32> getTriangles() {
		java.util.List<Point32> corners = new java.util.ArrayList<>();
		Vector3 axis = getAxis(true);
		if (axis.lengthSquared() == 0 || radius <= 0)
			return corners;
		Vector3 u = Math.abs(axis.x) < 0.9 ? new Vector3(1, 0, 0) : new Vector3(0, 1, 0);
		u.scaleAdd(-u.dot(axis), axis, u);
		u.normalize();
		Vector3 v = new Vector3();
		v.cross(axis, u);
		int segments = 32;
		for (int i = 0; i < segments; i++) {
			double a0 = 2 * Math.PI * i / segments, a1 = 2 * Math.PI * (i + 1) / segments;
			Point32 b0 = rim(ends[0], u, v, a0), b1 = rim(ends[0], u, v, a1);
			Point32 t0 = rim(ends[1], u, v, a0), t1 = rim(ends[1], u, v, a1);
			corners.add(b0);
			corners.add(b1);
			corners.add(t1);
			corners.add(b0);
			corners.add(t1);
			corners.add(t0);
			if (capFlags.length > 0 && capFlags[0]) {
				corners.add(new Point32(ends[0]));
				corners.add(b1);
				corners.add(b0);
			}
			if (capFlags.length > 1 && capFlags[1]) {
				corners.add(new Point32(ends[1]));
				corners.add(t0);
				corners.add(t1);
			}
		}
		return corners;
	}

	private Point32 rim(Point32 center, Vector3 u, Vector3 v, double angle) {
		double cu = radius * Math.cos(angle), sv = radius * Math.sin(angle);
		return new Point32(center.x + cu * u.x + sv * v.x, center.y + cu * u.y + sv * v.y, center.z + cu * u.z + sv * v.z);
	}

	/** Whether the point lies inside the cylinder: within its radius of the axis, between its ends. */
	@Override
	public boolean containsPoint(double x, double y, double z) {
		Vector3 axis = getAxis(true);
		double length = getLength(true);
		Vector3 d = new Vector3(x - ends[0].x, y - ends[0].y, z - ends[0].z);
		if (length == 0) {
			return d.length() <= radius;
		}
		double along = d.dot(axis);
		return along >= 0 && along <= length && distanceToPoint(new Point32(x, y, z)) <= 0;
	}

	/**
	 * Fits the cylinder again to the points around it (those of the scope within twice its radius of its axis, in
	 * the region tools), keeping its ends on the fitted axis; the fit, or null when there were too few points. With
	 * {@code robust} outliers count less. {@code step} and {@code depth} are passed to the point collection.
	 */
	public Labels refine(java.util.List<Flags2> scope, java.util.List<AbstractTool> tools, boolean robust, int step,
			Map<Group2, Group2> loaded, int depth) {
		PlanarModel zone = new PlanarModel(null, getProject());
		zone.setShape(ends[0], ends[1], 2 * radius);
		java.util.List<ImportEntry> shapes = new java.util.ArrayList<>();
		shapes.add(new ImportEntry(zone));
		java.util.List<Entry> entries = Collector.collect(shapes, scope, tools, getProject(), depth, false, step, null, 0,
				e -> e, loaded);
		if (entries.size() < 5 || radius <= 0) {
			return null;
		}
		LeastSquaresSurface fit = new LeastSquaresSurface();
		fit.setParams(LeastSquaresSurface.computeParams(ends[0], ends[1], radius));
		fit.fit(entries, null, robust ? new double[entries.size()] : null);
		double[] params = fit.getParams();
		if (Double.isNaN(fit.getError()) || params == null || params.length < 5) {
			return null;
		}
		Vector3 axis = LeastSquaresSurface.normalFrom(params);
		Point32 base = LeastSquaresSurface.axisPoint(params);
		Point32 start = onAxis(base, axis, ends[0]);
		Point32 end = onAxis(base, axis, ends[1]);
		applyFit(params, start, end);
		invalidateCache();
		fitParams = params.clone();
		return fit;
	}

	/** The point of the axis through {@code base} along {@code axis} nearest to {@code p}. */
	private static Point32 onAxis(Point32 base, Vector3 axis, Point32 p) {
		double t = (p.x - base.x) * axis.x + (p.y - base.y) * axis.y + (p.z - base.z) * axis.z;
		return new Point32(base.x + t * axis.x, base.y + t * axis.y, base.z + t * axis.z);
	}
}
