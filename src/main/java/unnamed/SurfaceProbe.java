package unnamed;

import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.util.List;

/** The point of the items of the scene nearest to a given point: where it is, how far, and the move to it. */
public class SurfaceProbe {
	/** The nearest point found. */
	public Point32 hitPoint;
	/** Its distance from the probed point. */
	public double distance = Double.POSITIVE_INFINITY;
	/** The move from the probed point to it. */
	public Vector3 parameter;

	/**
	 * Looks, among the points of the registered items (those of {@code exclude} left out), for the one nearest to
	 * {@code point} within {@code radius}; null when none is that near. The point is given in the project's
	 * coordinates when {@code local}.
	 */
	public static SurfaceProbe probe(Point32 point, Project project, double radius, int precision, int minPoints,
			ItemData exclude, boolean local, int index, boolean visibleOnly, boolean pickableOnly) {
		if (point == null) {
			return null;
		}
		Point32 at = new Point32(point);
		if (local && project != null) {
			project.transform(at, true);
		}
		SurfaceProbe best = null;
		for (ContextItem context : Tuning.registeredItems) {
			if (context == null || context.getItems() == null) {
				continue;
			}
			for (ItemData item : context.getItems()) {
				if (item == null || item == exclude || visibleOnly && !item.isVisible() || pickableOnly && !item.isPickable()) {
					continue;
				}
				List<Point33> points = item.getVertices();
				if (points == null || points.size() < minPoints) {
					continue;
				}
				for (Point33 p : points) {
					double d = Geom.distance(new Point32(p), at);
					if (d <= radius && (best == null || d < best.distance)) {
						best = new SurfaceProbe();
						best.hitPoint = new Point32(p);
						best.distance = d;
						best.parameter = new Vector3(p.x - at.x, p.y - at.y, p.z - at.z);
					}
				}
			}
		}
		return best;
	}
}
