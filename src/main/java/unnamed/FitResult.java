package unnamed;

import geometry.Point32;

import java.util.List;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.RealVector;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;

/**
 * The frame fitted to a set of points: their centroid, the rotation from the world axes to their principal axes, and
 * how far they are from lying in one plane.
 */
public class FitResult {

	/** The centroid of the points; null when there were too few to fit. */
	public Point32 origin;
	/** The rotation from the world axes to the principal axes (largest spread first, each turned towards its nearest world axis). */
	public Matrix3d rotation = new Matrix3d(1, 0, 0, 0, 1, 0, 0, 0, 1);
	/** With a planar fit, the spread off the best plane over the largest spread in it; 0 otherwise. */
	public double error;

	/**
	 * Fits the points: mode 0 fits the centroid and the principal axes, any other mode only the centroid (the rotation
	 * stays the identity). With {@code planar} the error tells how far the points are from lying in one plane.
	 */
	public static FitResult fit(List<Point32> points, int mode, boolean planar) {
		FitResult result = new FitResult();
		if (points == null || points.size() < 3) {
			result.error = Double.POSITIVE_INFINITY;
			return result;
		}
		double cx = 0, cy = 0, cz = 0;
		for (Point32 p : points) {
			cx += p.x;
			cy += p.y;
			cz += p.z;
		}
		int n = points.size();
		result.origin = new Point32(cx / n, cy / n, cz / n);
		double[][] c = new double[3][3];
		for (Point32 p : points) {
			double[] d = { p.x - result.origin.x, p.y - result.origin.y, p.z - result.origin.z };
			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 3; j++)
					c[i][j] += d[i] * d[j] / n;
		}
		EigenDecomposition eigen = new EigenDecomposition(new Array2DRowRealMatrix(c));
		double[] values = eigen.getRealEigenvalues();
		Integer[] order = { 0, 1, 2 };
		java.util.Arrays.sort(order, (a, b) -> Double.compare(values[b], values[a]));
		double largest = Math.max(values[order[0]], 0);
		double smallest = Math.max(values[order[2]], 0);
		result.error = planar ? (largest > 0 ? Math.sqrt(smallest / largest) : Double.POSITIVE_INFINITY) : 0;
		if (mode != 0)
			return result;
		Vector3d[] axes = new Vector3d[3];
		for (int k = 0; k < 2; k++) {
			RealVector v = eigen.getEigenvector(order[k]);
			axes[k] = new Vector3d(v.getEntry(0), v.getEntry(1), v.getEntry(2));
			axes[k].normalize();
			int nearest = nearestAxis(axes[k]);
			if (component(axes[k], nearest) < 0)
				axes[k].negate();
		}
		axes[2] = new Vector3d();
		axes[2].cross(axes[0], axes[1]);
		result.rotation.setColumn(0, axes[0]);
		result.rotation.setColumn(1, axes[1]);
		result.rotation.setColumn(2, axes[2]);
		return result;
	}

	private static int nearestAxis(Vector3d v) {
		double ax = Math.abs(v.x), ay = Math.abs(v.y), az = Math.abs(v.z);
		return ax >= ay && ax >= az ? 0 : ay >= az ? 1 : 2;
	}

	private static double component(Vector3d v, int axis) {
		return axis == 0 ? v.x : axis == 1 ? v.y : v.z;
	}
}
