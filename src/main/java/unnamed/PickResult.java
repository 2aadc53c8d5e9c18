package unnamed;

import geometry.Point32;

/** Where a ray hit a shape, and how far along the ray. */
public class PickResult {
	public final Point32 point;
	public final double distance;

	public PickResult(Point32 point, double distance) {
		this.point = point;
		this.distance = distance;
	}
}
