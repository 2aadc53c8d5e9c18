package unnamed;

/** The settings of the perspective search: how far views overlap, how far the search goes behind the eye, and whether it measures by tangent. */
public final class PerspectiveSearch {
	private static double overlap = 0.1;
	private static double goBehind = 0.0;
	private static boolean byTan = false;

	public static double getOverlap() {
		return overlap;
	}

	public static void setOverlap(double value) {
		overlap = value;
	}

	public static double getGoBehind() {
		return goBehind;
	}

	public static void setGoBehind(double value) {
		goBehind = value;
	}

	public static boolean isByTan() {
		return byTan;
	}

	public static void setByTan(boolean value) {
		byTan = value;
	}

	private PerspectiveSearch() {
	}
}
