package unnamed;

import geometry.Matrix42;
import geometry.Point33;

import org.jogamp.vecmath.Vector3f;

/**
 * The base of the elements that can be intersected with other elements (spheres, ...): a solid placed by its centre
 * with a radius, its local and world bounds, and the stage of its interactive placement.
 */
public class Intersection extends Element3 {

	/** The radius in model units; {@link #radiusSet} once one was given. */
	protected float radius;
	protected boolean radiusSet;
	/** The box around the solid in its own frame, and in world coordinates. */
	protected DataFilter boundsLocal = new DataFilter();
	protected DataFilter boundsWorld = new DataFilter();
	/** The size the solid is drawn at when it is too small to show (in world units). */
	protected float sizeHint;
	/** The state of the pick under way: 0 none, 1 started, 2 done. */
	protected int pickState;
	/** The anchor the solid is placed by. */
	protected Anchor.Key anchor = Anchor.CENTER;

	protected Intersection() {
	}

	protected Intersection(AppContext3 context, Project project) {
		super(context, project);
	}

	/** The radius; in world units (times the unit scale) when {@code scaled}. */
	public float getRadius(boolean scaled) {
		return scaled ? radius * getUnitScale() : radius;
	}

	/** Sets the radius (its absolute value); {@code useScale} gives it in world units. */
	public void setRadius(double value, boolean useScale) {
		double r = Math.abs(value);
		if (useScale && getUnitScale() != 0) {
			r /= getUnitScale();
		}
		radius = (float) r;
		radiusSet = true;
		rebuild();
	}

	/** The radius of the sphere the solid lies within, in world units. */
	public double getBoundaryRadius() {
		return getRadius(true);
	}

	public void setCenter(Point33 center) {
		setPosition(center);
		rebuild();
	}

	public void setPositionCoordinates(float x, float y, float z) {
		setCoordinates(x, y, z, false);
	}

	/** Places the solid so that its anchor lies at the point (the centre is the only anchor of a solid). */
	public void setAnchor(Anchor.Key key, Point33 point) {
		anchor = key;
		if (point != null && key == Anchor.CENTER) {
			setPosition(point);
		}
	}

	/** The transform from the solid's frame to the world: a translation to its centre. */
	public Matrix42 getLocalTransform() {
		Matrix42 m = new Matrix42();
		m.setIdentity();
		m.setTranslation(new Vector3f(getCenter()));
		return m;
	}

	/** The transform from the world to the solid's frame. */
	public Matrix42 getInverseTransform() {
		Matrix42 m = getLocalTransform();
		m.invert();
		return m;
	}

	/** Prepares a solid built in code: it is valid and its bounds are computed. */
	public void initialize() {
		valid = true;
		rebuild();
	}

	/** Sets the size of the solid: its radius. */
	public void setSize(double size, boolean useScale) {
		setRadius(size, useScale);
	}

	/** How far off its surface a point still counts as on it. */
	private double tolerance;


	/** Sets the tolerance; {@code useScale} gives it in world units. */
	public void setTolerance(double tolerance, boolean useScale) {
		double t = Math.abs(tolerance);
		if (useScale && getUnitScale() != 0) {
			t /= getUnitScale();
		}
		this.tolerance = t;
	}

	/** Places the centre at the coordinates; {@code rebuild} builds the solid again at once. */
	public void setCenter(geometry.Coordinates center, boolean rebuild) {
		if (center == null) {
			return;
		}
		setPosition(new Point33((float) center.getX(), (float) center.getY(), (float) center.getZ()));
		if (rebuild) {
			rebuild();
		}
	}

	/** Places the centre at the point given in the coordinates of the project {@code from}; {@code rebuild} builds the solid again at once. */
	public void setCenter(geometry.Point32 center, Project from, boolean rebuild) {
		if (center == null) {
			return;
		}
		geometry.Point32 p = AppContext4.resolvePoint(center, from, getProject());
		setPosition(new Point33((float) p.x, (float) p.y, (float) p.z));
		if (rebuild) {
			rebuild();
		}
	}

	/** The radius shown: in world units when {@code scaled}. */
	public float getDisplayRadius(boolean scaled) {
		return getRadius(scaled);
	}

	/**
	 * The intersection of the sphere's surface with the line or outline: the points where its segments cross the
	 * surface, in world coordinates, as an open element; null when they do not cross.
	 */
	public static Intersection create(Sphere2 sphere, Element3 element) {
		if (sphere == null || element == null || !sphere.hasVolume() || element.getPointCount() < 2) {
			return null;
		}
		Point33 c = sphere.getCenter();
		double r = sphere.getRadius(false);
		java.util.List<Point33> crossings = new java.util.ArrayList<>();
		int n = element.getPointCount();
		int segments = element.isClosed() ? n : n - 1;
		for (int i = 0; i < segments; i++) {
			Point33 a = element.getPoint(i, true);
			Point33 b = element.getPoint((i + 1) % n, true);
			double dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
			double fx = a.x - c.x, fy = a.y - c.y, fz = a.z - c.z;
			double qa = dx * dx + dy * dy + dz * dz;
			double qb = 2 * (fx * dx + fy * dy + fz * dz);
			double qc = fx * fx + fy * fy + fz * fz - r * r;
			double disc = qb * qb - 4 * qa * qc;
			if (qa == 0 || disc < 0) {
				continue;
			}
			double root = Math.sqrt(disc);
			double[] ts = root == 0 ? new double[] { -qb / (2 * qa) } : new double[] { (-qb - root) / (2 * qa), (-qb + root) / (2 * qa) };
			for (double t : ts) {
				if (t >= 0 && t <= 1) {
					crossings.add(new Point33((float) (a.x + t * dx), (float) (a.y + t * dy), (float) (a.z + t * dz)));
				}
			}
		}
		if (crossings.isEmpty()) {
			return null;
		}
		Intersection result = new Intersection(sphere.context, sphere.getProject());
		result.setPoints(crossings, null);
		result.valid = true;
		return result;
	}

	/** Whether the point lies within the solid. */
	public boolean contains(Point33 p) {
		return p != null && containsPoint(p.x, p.y, p.z);
	}
}
