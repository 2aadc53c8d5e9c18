package unnamed;

/** Static vector geometry helpers (points, directions, projections, intersections). */
public final class Geom {

	private Geom() {
	}
}
