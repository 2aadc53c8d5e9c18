package unnamed;

import geometry.Vector3;

/** Makes vectors with their components rounded to a number of decimals. */
public final class VectorFactory {

	private VectorFactory() {
	}

	/** The vector (x, y, z), each component rounded to {@code decimals} decimal places. */
	public static Vector3 create(double x, double y, double z, int decimals) {
		double scale = Math.pow(10, decimals);
		return new Vector3(Math.round(x * scale) / scale, Math.round(y * scale) / scale, Math.round(z * scale) / scale);
	}
}
