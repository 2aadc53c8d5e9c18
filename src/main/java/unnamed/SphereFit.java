package unnamed;

/** Result of a sphere fit: the centre x, y, z and the radius, with the fit's residual error. */
public class SphereFit {

	private final double[] values;
	private final double error;

	public SphereFit(double x, double y, double z, double radius, double error) {
		this.values = new double[] { x, y, z, radius };
		this.error = error;
	}

	/** The centre coordinates and the radius, in that order. */
	public double[] getValues() {
		return values.clone();
	}


}
