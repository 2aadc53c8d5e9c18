package unnamed;

import geometry.Coordinates;
import geometry.Point32;

/** Gathers points and the box around them; tells whether a box overlaps them. */
public class PointCollector {

	/**
	 * The box only ever grows; points cannot be taken out.
	 */
	private BoundingBox2 box = new BoundingBox2();
	private int count;

	/** Takes a point in. */
	public void record(Coordinates point) {
		box.addCoordinates(point.getX(), point.getY(), point.getZ());
		count++;
	}

	public void register(Coordinates point) {
		record(point);
	}


	/** Whether some point was taken in. */
	public boolean isReady() {
		return count > 0;
	}


	/** The centre of the box around the points, or null before any point. */
	public Point32 getCenter() {
		if (!isReady()) {
			return null;
		}
		Point32 min = box.getMin();
		Point32 max = box.getMax();
		return new Point32((min.x + max.x) / 2, (min.y + max.y) / 2, (min.z + max.z) / 2);
	}

	/** Whether the bounds overlap the box around the points. */
	public boolean handle(BoundingBox2 bounds) {
		if (!isReady() || !BoundingBox2.hasPoints(bounds)) {
			return false;
		}
		Point32 a = box.getMin(), b = box.getMax(), c = bounds.getMin(), d = bounds.getMax();
		// The boxes overlap when their ranges overlap on every axis. Touching faces count as
		// overlap.
		return a.x <= d.x && c.x <= b.x && a.y <= d.y && c.y <= b.y && a.z <= d.z && c.z <= b.z;
	}
}
