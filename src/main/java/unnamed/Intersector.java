package unnamed;

/** Computes the intersection of items; also the geometric tests used when picking shapes. */
public class Intersector implements IntersectionShape {
	private double[] bounds;

	/** The axis-aligned box around a sphere: min x, y, z, then max x, y, z. */
	public static double[] bounds(double x, double y, double z, double r) {
		return new double[] { x - r, y - r, z - r, x + r, y + r, z + r };
	}

	@Override
	public void setBounds(double[] bounds) {
		this.bounds = bounds == null ? null : bounds.clone();
	}

	public double[] getBounds() {
		return bounds == null ? null : bounds.clone();
	}
}
