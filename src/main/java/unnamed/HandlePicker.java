package unnamed;

import geometry.Point2;
import geometry.Point32;
import geometry.Point33;

import java.util.List;

import org.jogamp.vecmath.Matrix4d;

/** Finds the handle drawn under a pixel. */
public final class HandlePicker {

	/** The distance in pixels within which a handle is caught when no other is given. */
	public static final double DEFAULT_TOLERANCE = 6;

	private HandlePicker() {
	}

	/**
	 * The index of the point drawn nearest to the pixel (x, y) within {@code tolerance} pixels (the default one when
	 * not positive), or -1; the points are taken through the matrix to world coordinates when one is given.
	 */
	public static int pick(int x, int y, List<Point33> points, Matrix4d matrix, Filter2 view, double tolerance) {
		if (points == null || view == null) {
			return -1;
		}
		double limit = tolerance > 0 ? tolerance : DEFAULT_TOLERANCE;
		int best = -1;
		double bestDistance = limit * limit;
		for (int i = 0; i < points.size(); i++) {
			Point33 point = points.get(i);
			if (point == null) {
				continue;
			}
			Point32 world = new Point32(point);
			if (matrix != null) {
				matrix.transform(world);
			}
			Point2 p = view.toScreen(world);
			double dx = p.x - x, dy = p.y - y;
			double d = dx * dx + dy * dy;
			if (d <= bestDistance) {
				bestDistance = d;
				best = i;
			}
		}
		return best;
	}
}
