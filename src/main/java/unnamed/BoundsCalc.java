package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/** Bounds of point sets. */
public final class BoundsCalc {

	private BoundsCalc() {
	}

	/** The axis-aligned box around the points (empty for no points). */
	public static BoundingBox fromPoints(List<? extends Tuple3f> points) {
		BoundingBox box = new BoundingBox();
		if (points != null) {
			for (Tuple3f p : points) {
				box.addCoordinates(p.x, p.y, p.z);
			}
		}
		return box;
	}
}
