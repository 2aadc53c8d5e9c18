package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import geometry.Vector3;

/** Tests and axes of the search for cylinders in points. */
public final class CandidateSearch {

	/** The axes tried when no direction is known: the three axes and the diagonals of the horizontal plane. */
	public static final List<Vector3> candidates = Collections.unmodifiableList(Arrays.asList(
			new Vector3(1, 0, 0), new Vector3(0, 1, 0), new Vector3(0, 0, 1),
			new Vector3(Math.sqrt(0.5), Math.sqrt(0.5), 0), new Vector3(Math.sqrt(0.5), -Math.sqrt(0.5), 0)));

	/** Relative difference of radii still taken as the same cylinder. */
	private static final double RADIUS_TOLERANCE = 0.2;

	private CandidateSearch() {
	}

	/** Whether a found radius matches the expected one. */
	public static boolean accept(double found, double expected) {
		return expected > 0 && Math.abs(found - expected) <= RADIUS_TOLERANCE * expected;
	}

	/** Whether a shape of half width {@code halfWidth} fits within a track of width {@code width}. */
	public static boolean fits(double width, double halfWidth) {
		return 2.0 * halfWidth <= width;
	}
}
