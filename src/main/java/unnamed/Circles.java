package unnamed;

/** Distances to circles in a plane. */
public final class Circles {

	private Circles() {
	}

	/** The distance of (x, y) to the rim of the circle of centre (cx, cy): negative inside, positive outside. */
	public static double signedDistance(double x, double y, int cx, int cy, double radius) {
		return Math.hypot(x - cx, y - cy) - radius;
	}
}
