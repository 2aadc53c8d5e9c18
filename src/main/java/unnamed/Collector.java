package unnamed;

/** Whether points are being collected into shape groups right now. */
public final class Collector {

	/**
	 * Volatile, so a thread that polls isActive sees the flag that collect sets and clears,
	 * without locking.
	 */
	private static volatile boolean active;

	private Collector() {
	}

	public static boolean isActive() {
		return active;
	}

	public static void setActive(boolean value) {
		active = value;
	}

	/**
	 * The point nearest the ray from {@code eye} through {@code through} (all in world coordinates), in the local
	 * coordinates of the map if one is given; null when there is none within {@code maxDistance} (null: no limit) of
	 * the ray.
	 */
	public static geometry.Dimensions findClosest(java.util.List<geometry.Dimensions> points, ColorMap map,
			geometry.Dimensions eye, geometry.Dimensions through, Double maxDistance) {
		if (points == null || points.isEmpty() || eye == null || through == null)
			return null;
		org.jogamp.vecmath.Vector3d dir = new org.jogamp.vecmath.Vector3d();
		dir.sub(through, eye);
		// When eye equals through there is no direction, and normalize would divide by zero.
		if (dir.length() == 0)
			return null;
		dir.normalize();
		geometry.Dimensions best = null;
		// Starting at maxDistance makes it the cutoff; a point exactly at that distance still
		// counts.
		double bestDistance = maxDistance != null ? maxDistance : Double.POSITIVE_INFINITY;
		org.jogamp.vecmath.Vector3d w = new org.jogamp.vecmath.Vector3d();
		for (geometry.Dimensions p : points) {
			if (p == null)
				continue;
			w.sub(p, eye);
			double along = w.dot(dir);
			// Points behind the eye project negatively onto the ray and are skipped.
			if (along < 0)
				continue;
			// This is the distance from the point to the ray, as the square root of |w|² minus
			// along². Math.max stops a slightly negative rounding result from giving NaN. For
			// example, with w (3,4,0) and dir (1,0,0), along is 3 and the distance is sqrt(25 − 9)
			// = 4.
			double distance = Math.sqrt(Math.max(0, w.lengthSquared() - along * along));
			// Because of "<=", a tie goes to the point that comes later in the list.
			if (distance <= bestDistance) {
				bestDistance = distance;
				best = p;
			}
		}
		if (best == null)
			return null;
		// The result is always a new Dimensions built from the point, never the list element
		// itself.
		return map != null ? ColorMap.toLocal(new geometry.Dimensions(best), map) : new geometry.Dimensions(best);
	}

	/**
	 * The points of the project's point graph (or of the groups the scope's settings carry) that lie in one of the
	 * included shapes and in none of the excluded ones, each converted. Included are the entities of {@code shapes}
	 * (an entry of mode EXCLUDE excludes instead); {@code regions} holds more shapes (entries, by their mode) or
	 * region tools (a point must lie in every enabled one). Groups deeper than {@code maxDepth} are skipped unless
	 * {@code allDepths}; every {@code step}-th point of a group is looked at (all for 0 or 1), and at most
	 * {@code limit} points are returned (0: no limit). The groups read are put into {@code loaded} (if given) for the
	 * caller to release.
	 */
	public static java.util.List<Entry> collect(java.util.List<?> shapes, java.util.List<?> scope, java.util.List<?> regions,
			Project project, int maxDepth, boolean allDepths, int step, ProgressPanel progress, int limit,
			java.util.function.Function<Entry, ? extends Entry> converter, java.util.Map<Group2, Group2> loaded) {
		java.util.List<Entry> result = new java.util.ArrayList<>();
		java.util.List<Entity2> included = new java.util.ArrayList<>();
		java.util.List<Entity2> excluded = new java.util.ArrayList<>();
		java.util.List<AbstractTool> tools = new java.util.ArrayList<>();
		sortShapes(shapes, included, excluded, tools);
		sortShapes(regions, included, excluded, tools);
		// With nothing included no point can pass accepts, so no group is read.
		if (included.isEmpty())
			return result;
		java.util.List<Group2> roots = new java.util.ArrayList<>();
		if (scope != null)
			for (Object item : scope)
				if (item instanceof Flags2 && ((Flags2) item).getData() instanceof Group2)
					roots.add((Group2) ((Flags2) item).getData());
		// Groups from the scope take precedence; the root of the whole graph is walked only when
		// the scope gave none.
		if (roots.isEmpty() && project != null && project.getGraph() != null)
			roots.add(project.getGraph().getRoot());
		// The flag is true only while groups are walked; finally clears it even when visit throws.
		setActive(true);
		try {
			for (Group2 root : roots) {
				root.visit(group -> {
					// Returning false leaves this group unprepared, unread and unrecorded.
					if (ProgressPanel.wasCancelled(progress) || limit > 0 && result.size() >= limit)
						return false;
					if (!allDepths && group.getDepth() > maxDepth)
						return false;
					group.prepare();
					if (loaded != null)
						loaded.put(group, group);
					group.entries(step).forEach(e -> {
						// The limit is checked again for each entry, because a single group could
						// otherwise push the result past it.
						if ((limit <= 0 || result.size() < limit) && accepts(e, included, excluded, tools, project))
							result.add(converter != null ? converter.apply(e) : e);
					});
					return true;
				});
			}
		} finally {
			setActive(false);
		}
		return result;
	}

	/**
	 * The points of the project's point graph that lie in the set's shapes taken with their modes (isolating ones
	 * include, excluding ones exclude) and in its region tools; groups deeper than {@code maxDepth} are skipped.
	 */
	public static java.util.List<Entry> collect(Item set, Project project, int maxDepth, ProgressPanel progress, int limit,
			java.util.function.Function<Entry, ? extends Entry> converter, java.util.Map<Group2, Group2> loaded) {
		java.util.List<Object> shapes = new java.util.ArrayList<>();
		for (java.util.Map.Entry<ItemData, SelectionMode> e : set.getEntries().entrySet())
			shapes.add(new ImportEntry(e.getKey(), e.getValue()));
		// With a null scope the project's whole graph is walked; every point is looked at.
		return collect(shapes, null, set.getFlags(), project, maxDepth, false, 1, progress, limit, converter, loaded);
	}

	/**
	 * An ImportEntry goes by its mode, and a bare Entity2 is always included. A ModelResult counts
	 * only when it excludes, and anything else is ignored. Entries without an entity are skipped.
	 */
	private static void sortShapes(java.util.List<?> items, java.util.List<Entity2> included,
			java.util.List<Entity2> excluded, java.util.List<AbstractTool> tools) {
		if (items == null)
			return;
		for (Object item : items) {
			if (item instanceof ImportEntry) {
				ImportEntry entry = (ImportEntry) item;
				if (entry.getEntity() != null)
					(entry.getMode() == SelectionMode.EXCLUDE ? excluded : included).add(entry.getEntity());
			} else if (item instanceof Entity2) {
				included.add((Entity2) item);
			} else if (item instanceof ModelResult && ((ModelResult) item).getMode() == SelectionMode.EXCLUDE) {
				if (((ModelResult) item).getEntity() != null)
					excluded.add(((ModelResult) item).getEntity());
			} else if (item instanceof AbstractTool) {
				tools.add((AbstractTool) item);
			}
		}
	}

	/**
	 * A point must lie in at least one included shape, in no excluded shape, and in every enabled
	 * tool; disabled tools are ignored.
	 */
	private static boolean accepts(Entry e, java.util.List<Entity2> included, java.util.List<Entity2> excluded,
			java.util.List<AbstractTool> tools, Project project) {
		double x = e.getX(), y = e.getY(), z = e.getZ();
		boolean inside = false;
		for (Entity2 shape : included)
			if (shape.containsPoint(x, y, z)) {
				inside = true;
				break;
			}
		if (!inside)
			return false;
		for (Entity2 shape : excluded)
			if (shape.containsPoint(x, y, z))
				return false;
		for (AbstractTool tool : tools)
			if (tool.isEnabled() && !tool.containsPoint(x, y, z, project))
				return false;
		return true;
	}
}
