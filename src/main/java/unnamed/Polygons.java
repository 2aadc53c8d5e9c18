package unnamed;

import geometry.Point2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Plane polygon helpers. */
public final class Polygons {

	/**
	 * The outline around the points: their convex hull, counter-clockwise, starting at the lowest-left point.
	 * Fewer than three distinct points are returned as they are.
	 */
	public static List<Point2> outline(List<Point2> points) {
		List<Point2> sorted = new ArrayList<>(points);
		sorted.sort(Comparator.<Point2>comparingDouble(p -> p.x).thenComparingDouble(p -> p.y));
		if (sorted.size() < 3) {
			return sorted;
		}
		List<Point2> hull = new ArrayList<>();
		for (Point2 p : sorted) {
			while (hull.size() >= 2 && cross(hull.get(hull.size() - 2), hull.get(hull.size() - 1), p) <= 0) {
				hull.remove(hull.size() - 1);
			}
			hull.add(p);
		}
		int lower = hull.size() + 1;
		for (int i = sorted.size() - 2; i >= 0; i--) {
			Point2 p = sorted.get(i);
			while (hull.size() >= lower && cross(hull.get(hull.size() - 2), hull.get(hull.size() - 1), p) <= 0) {
				hull.remove(hull.size() - 1);
			}
			hull.add(p);
		}
		hull.remove(hull.size() - 1);
		return hull;
	}

	private static double cross(Point2 o, Point2 a, Point2 b) {
		return (a.x - o.x) * (b.y - o.y) - (a.y - o.y) * (b.x - o.x);
	}

	private Polygons() {
	}
}
