package unnamed;

import geometry.Camera;
import geometry.Dimensions;

/** Finding points seen from a locator (a scan station). */
public final class LocatorUtil {

	private LocatorUtil() {
	}

	/**
	 * The point seen from the locator in the direction (both in the locator's project coordinates): where the ray from
	 * the station meets the ground plane of the project (z = 0); null if it does not go down to it.
	 */
	public static Dimensions find(Element4 locator, Camera direction, PickOptions options) {
		if (locator == null || direction == null) {
			return null;
		}
		Dimensions origin = locator.getPosition();
		if (origin == null || direction.z >= -1e-12 || origin.z <= 0) {
			return null;
		}
		double t = -origin.z / direction.z;
		return new Dimensions(origin.x + t * direction.x, origin.y + t * direction.y, 0);
	}
}
