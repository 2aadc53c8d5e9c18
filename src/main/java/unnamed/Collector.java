package unnamed;

/** Whether points are being collected into shape groups right now. */
public final class Collector {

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
		if (dir.length() == 0)
			return null;
		dir.normalize();
		geometry.Dimensions best = null;
		double bestDistance = maxDistance != null ? maxDistance : Double.POSITIVE_INFINITY;
		org.jogamp.vecmath.Vector3d w = new org.jogamp.vecmath.Vector3d();
		for (geometry.Dimensions p : points) {
			if (p == null)
				continue;
			w.sub(p, eye);
			double along = w.dot(dir);
			double distance = Math.sqrt(Math.max(0, w.lengthSquared() - along * along));
			if (distance <= bestDistance) {
				bestDistance = distance;
				best = p;
			}
		}
		if (best == null)
			return null;
		return map != null ? ColorMap.toLocal(new geometry.Dimensions(best), map) : new geometry.Dimensions(best);
	}
}
