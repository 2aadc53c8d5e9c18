package unnamed;

/** Computes the intersection of items; also the geometric tests used when picking shapes. */
public class Intersector implements IntersectionShape {
	private double[] bounds;

	/** The axis-aligned box around a sphere: min x, y, z, then max x, y, z. */
	public static double[] bounds(double x, double y, double z, double r) {
		return new double[] { x - r, y - r, z - r, x + r, y + r, z + r };
	}

	@Override
	public void setBounds(double[] bounds) {
		// The array is cloned so that later changes to the caller's array leave the cost
		// unchanged.
		this.bounds = bounds == null ? null : bounds.clone();
	}

	/** The volume of the box the shape is limited to (infinite while it has none). */
	@Override
	public double getCost() {
		if (bounds == null || bounds.length < 6) {
			return Double.POSITIVE_INFINITY;
		}
		// E.g. {0, 0, 0, 2, 3, 4} costs 2 * 3 * 4 = 24. An inverted axis gives zero or a negative
		// cost.
		return (bounds[3] - bounds[0]) * (bounds[4] - bounds[1]) * (bounds[5] - bounds[2]);
	}


	/** The entities taken into the last {@link #build}, without the excluded ones; the colliders it was built against. */
	private final java.util.List<Entity2> members = new java.util.ArrayList<>();
	private final java.util.List<Collider> colliders = new java.util.ArrayList<>();
	private Project project;
	private int typeId;

	/**
	 * Gathers what the intersection is made of: the entities of the imported entries that are not also among the
	 * excluded entries, against the colliders, for an item of the requested type in the project.
	 */
	@Override
	public void build(java.util.List<Collider> colliders, java.util.List<?> imports, java.util.List<?> excludes,
			boolean visualize, int typeId, Project project, java.util.Map<ItemKey, ItemKey> hints, int requestedTypeId) {
		// Colliders are copied into this list, so later changes to the caller's list do not reach
		// it.
		this.colliders.clear();
		if (colliders != null) {
			this.colliders.addAll(colliders);
		}
		this.project = project;
		// A requested type id other than 0 overrides the given one.
		this.typeId = requestedTypeId != 0 ? requestedTypeId : typeId;
		// Exclusion matches by entity, so an excluded entity is dropped however many imported
		// entries carry it. Entries of other types are ignored on both lists.
		java.util.Set<Entity2> excluded = new java.util.HashSet<>();
		if (excludes != null) {
			for (Object o : excludes) {
				if (o instanceof ImportEntry) {
					excluded.add(((ImportEntry) o).getEntity());
				}
			}
		}
		members.clear();
		if (imports != null) {
			for (Object o : imports) {
				if (o instanceof ImportEntry && !excluded.contains(((ImportEntry) o).getEntity())) {
					members.add(((ImportEntry) o).getEntity());
				}
			}
		}
	}





	/**
	 * Where the ray (its origin relative to the centre of a sphere) enters and leaves the sphere of the larger of the
	 * two radii, as distances along the direction; null when it misses or the sphere lies behind it.
	 */
	public static ES intersect(geometry.Point32 origin, geometry.Vector3 direction, double boundaryRadius, double radius) {
		double r = Math.max(boundaryRadius, radius);
		double dd = direction.dot(direction);
		if (dd == 0 || r <= 0) {
			return null;
		}
		// Dividing |o + t d|^2 = r^2 by d.d gives t^2 + 2bt + c = 0, with roots -b ± sqrt(b^2 -
		// c). E.g. origin (-5, 0, 0), direction (1, 0, 0), r 1: b -5, c 24, entry 4, exit 6.
		double b = (origin.x * direction.x + origin.y * direction.y + origin.z * direction.z) / dd;
		double c = (origin.x * origin.x + origin.y * origin.y + origin.z * origin.z - r * r) / dd;
		double disc = b * b - c;
		if (disc < 0) {
			return null;
		}
		double root = Math.sqrt(disc);
		double exit = -b + root;
		// The exit lies behind the origin, so the whole sphere does. An origin inside the sphere
		// gets entry 0.
		if (exit < 0) {
			return null;
		}
		return new ES(Math.max(0, -b - root), exit);
	}

	/** Whether the sphere (centre and radius) overlaps the box of the filter. */
	public static boolean intersects(DataFilter box, double x, double y, double z, double r) {
		if (!DataFilter.isValid(box)) {
			return false;
		}
		geometry.Point32 min = box.getMin();
		geometry.Point32 max = box.getMax();
		// The per-axis gap to the box is 0 inside the box. E.g. a box spanning x 0..10 and x = 12
		// gives dx 2.
		double dx = Math.max(min.x - x, Math.max(0, x - max.x));
		double dy = Math.max(min.y - y, Math.max(0, y - max.y));
		double dz = Math.max(min.z - z, Math.max(0, z - max.z));
		return dx * dx + dy * dy + dz * dz <= r * r;
	}

	/**
	 * The index of the point drawn nearest to the pixel (x, y), among those within {@code radius} pixels of it (the
	 * points of {@code skip} left out); -1 when none is. With {@code first}, the first point within reach is taken.
	 */
	public static int nearestPoint(int x, int y, java.util.List<geometry.Point32> points, java.util.List<Integer> skip, boolean first,
			Filter2 view, double radius) {
		if (points == null || view == null) {
			return -1;
		}
		int best = -1;
		// Starting the best distance at the radius admits only points within it. With <, the
		// earlier of two equally near points would win; with <=, the later one does, unless first
		// stops the loop.
		double bestDistance = radius;
		for (int i = 0; i < points.size(); i++) {
			// && binds tighter than ||, so null points are skipped as well.
			if (skip != null && skip.contains(i) || points.get(i) == null) {
				continue;
			}
			geometry.Point2 p = view.toScreen(points.get(i));
			double d = Math.hypot(p.x - x, p.y - y);
			if (d <= bestDistance) {
				best = i;
				bestDistance = d;
				if (first) {
					break;
				}
			}
		}
		return best;
	}

	/**
	 * The index of the edge (from point i to point i + 1, the last one closing the outline) drawn nearest to the pixel
	 * (x, y), among those within {@code radius} pixels of it (the edges of {@code skip} left out); -1 when none is.
	 */
	public static int nearestEdge(int x, int y, java.util.List<geometry.Point32> points, java.util.List<Integer> skip, Filter2 view,
			double radius) {
		if (points == null || view == null || points.size() < 2) {
			return -1;
		}
		int best = -1;
		double bestDistance = radius;
		for (int i = 0; i < points.size(); i++) {
			if (skip != null && skip.contains(i)) {
				continue;
			}
			geometry.Point2 a = view.toScreen(points.get(i));
			// The modulo closes the outline from the last point back to point 0. With two points,
			// edges 0 and 1 are the same segment.
			geometry.Point2 b = view.toScreen(points.get((i + 1) % points.size()));
			double dx = b.x - a.x, dy = b.y - a.y;
			double length2 = dx * dx + dy * dy;
			// t is clamped so the distance is to the segment, not the infinite line. A zero-length
			// edge is measured to its point.
			double t = length2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / length2));
			double d = Math.hypot(a.x + t * dx - x, a.y + t * dy - y);
			if (d <= bestDistance) {
				best = i;
				bestDistance = d;
			}
		}
		return best;
	}

	/** The index of the point drawn nearest to the pixel (x, y) within {@code radius} pixels (those of {@code skip} left out); -1 if none. */
	public static int intersect(int x, int y, java.util.List<geometry.Point32> points, java.util.List<Integer> skip,
			Filter2 view, double radius) {
		return nearestPoint(x, y, points, skip, false, view, radius);
	}

	/** The distance in pixels from (x, y) to where the point is drawn, or infinity when it is further than {@code maxDistance}. */
	public static double distance(int x, int y, geometry.Point32 point, Filter2 view, double maxDistance) {
		if (point == null || view == null) {
			return Double.POSITIVE_INFINITY;
		}
		geometry.Point2 p = view.toScreen(point);
		double d = Math.hypot(p.x - x, p.y - y);
		// Infinity lets callers compare distances without a separate out-of-reach flag.
		return d <= maxDistance ? d : Double.POSITIVE_INFINITY;
	}

	/** The distance in pixels from (x, y) to where the scene point is drawn; infinite beyond {@code radius}. */
	public static double intersectDistance(int x, int y, double px, double py, double pz, Filter2 view, double radius) {
		if (view == null) {
			return Double.POSITIVE_INFINITY;
		}
		geometry.Point2 p = view.toScreen(new geometry.Point32(px, py, pz));
		double d = Math.hypot(p.x - x, p.y - y);
		return d <= radius ? d : Double.POSITIVE_INFINITY;
	}

	/** The index of the point drawn nearest to (x, y) within {@code tolerance} pixels (through the matrix if given), or -1. */
	public static int nearestIndex(int x, int y, java.util.List<geometry.Point32> points, org.jogamp.vecmath.Matrix4d matrix,
			Filter2 view, double tolerance) {
		if (points == null || view == null) {
			return -1;
		}
		int best = -1;
		// A tolerance of zero or less falls back to the default.
		double bestDistance = tolerance > 0 ? tolerance : HandlePicker.DEFAULT_TOLERANCE;
		for (int i = 0; i < points.size(); i++) {
			geometry.Point32 p = new geometry.Point32(points.get(i));
			if (matrix != null) {
				matrix.transform(p);
			}
			// Passing the current best as the limit shrinks the search window as nearer points
			// turn up. Ties go to the later point.
			double d = distance(x, y, p, view, bestDistance);
			if (d <= bestDistance) {
				bestDistance = d;
				best = i;
			}
		}
		return best;
	}
}
