package unnamed;

import java.util.List;

import geometry.Point33;

/** Bounds of point lists. */
final class BoundsFactory {

	private BoundsFactory() {
	}

	/** The axis-aligned box around the points. */
	static BoundingBox2 a(List<Point33> points) {
		return BoundsCalc.fromPoints(points);
	}
}
