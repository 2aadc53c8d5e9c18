package unnamed;

import geometry.Point33;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An inner loop of an outline (a hole the shape goes around): its points in order. */
public class GuardRail {

	private final List<Point33> points;

	public GuardRail(List<Point33> points) {
		this.points = points == null ? new ArrayList<>() : new ArrayList<>(points);
	}

	public List<Point33> getPoints() {
		return Collections.unmodifiableList(points);
	}
}
