package unnamed;

import geometry.Dimensions;
import geometry.Point32;
import geometry.Vector3;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.exception.MathIllegalStateException;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresBuilder;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresOptimizer;
import org.apache.commons.math3.fitting.leastsquares.LevenbergMarquardtOptimizer;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.DecompositionSolver;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.RealVector;

/** Fits a sphere to picked points: a first centre and radius by linear least squares, refined geometrically. */
public class Picker {
	private double[] result;

	/**
	 * Fits the sphere x² + y² + z² = 2ax + 2by + 2cz + d to the points; false for fewer than four points or points
	 * that fix no sphere (all on one plane or line).
	 */
	public boolean prepare(List<Entry> points) {
		result = null;
		if (points == null || points.size() < 4) {
			return false;
		}
		double[][] ata = new double[4][4];
		double[] atb = new double[4];
		for (Entry p : points) {
			double[] row = { 2 * p.getX(), 2 * p.getY(), 2 * p.getZ(), 1 };
			double rhs = p.getX() * p.getX() + p.getY() * p.getY() + p.getZ() * p.getZ();
			for (int i = 0; i < 4; i++) {
				atb[i] += row[i] * rhs;
				for (int j = 0; j < 4; j++) {
					ata[i][j] += row[i] * row[j];
				}
			}
		}
		DecompositionSolver solver = new LUDecomposition(new Array2DRowRealMatrix(ata, false), 1e-12).getSolver();
		if (!solver.isNonSingular()) {
			return false;
		}
		RealVector s = solver.solve(new ArrayRealVector(atb, false));
		double a = s.getEntry(0), b = s.getEntry(1), c = s.getEntry(2), d = s.getEntry(3);
		double r2 = d + a * a + b * b + c * c;
		if (!(r2 > 0) || Double.isInfinite(r2)) {
			return false;
		}
		result = new double[] { a, b, c, Math.sqrt(r2) };
		return true;
	}

	/**
	 * Picks the point with the ray from the origin along the direction: a hit when the point lies ahead of the
	 * origin within the tolerance of the ray. The hit carries the point and a normal facing back along the ray;
	 * null when the ray misses.
	 */
	public static Cursor2 pick(Point32 origin, Vector3 direction, Point32 point, double tolerance) {
		double length = direction.length();
		if (length == 0) {
			return null;
		}
		double dx = point.x - origin.x, dy = point.y - origin.y, dz = point.z - origin.z;
		double along = (dx * direction.x + dy * direction.y + dz * direction.z) / length;
		if (along < 0) {
			return null;
		}
		double off2 = dx * dx + dy * dy + dz * dz - along * along;
		if (off2 > tolerance * tolerance) {
			return null;
		}
		Cursor2Impl hit = new Cursor2Impl();
		hit.add(new Dimensions(point.x, point.y, point.z));
		hit.setNormal(new Vector3(-direction.x / length, -direction.y / length, -direction.z / length));
		return hit;
	}

	/**
	 * Refines a sphere from the start centre and radius so that the points' distances to its surface are least
	 * (Levenberg-Marquardt); the points are the {@link Entry} items of the scope. Null for fewer than four points, a
	 * fit that does not converge, or when the progress panel was cancelled.
	 */
	public static SphereFit findOptimum(Point32 center, double radius, List<?> scope, ProgressPanel progress) {
		List<Entry> points = new ArrayList<>();
		for (Object item : scope) {
			if (item instanceof Entry e) {
				points.add(e);
			}
		}
		if (center == null || points.size() < 4 || ProgressPanel.wasCancelled(progress)) {
			return null;
		}
		int n = points.size();
		LeastSquaresBuilder builder = new LeastSquaresBuilder()
				.start(new double[] { center.x, center.y, center.z, radius })
				.target(new double[n])
				.maxEvaluations(1000)
				.maxIterations(1000)
				.model(params -> {
					double[] value = new double[n];
					double[][] jacobian = new double[n][4];
					for (int i = 0; i < n; i++) {
						Entry p = points.get(i);
						double dx = p.getX() - params.getEntry(0);
						double dy = p.getY() - params.getEntry(1);
						double dz = p.getZ() - params.getEntry(2);
						double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
						value[i] = d - params.getEntry(3);
						if (d > 0) {
							jacobian[i][0] = -dx / d;
							jacobian[i][1] = -dy / d;
							jacobian[i][2] = -dz / d;
						}
						jacobian[i][3] = -1;
					}
					return new org.apache.commons.math3.util.Pair<>(new ArrayRealVector(value, false),
							new Array2DRowRealMatrix(jacobian, false));
				});
		try {
			LeastSquaresOptimizer.Optimum optimum = new LevenbergMarquardtOptimizer().optimize(builder.build());
			RealVector v = optimum.getPoint();
			double r = Math.abs(v.getEntry(3));
			if (!Double.isFinite(r) || r == 0) {
				return null;
			}
			return new SphereFit(v.getEntry(0), v.getEntry(1), v.getEntry(2), r, optimum.getRMS());
		} catch (MathIllegalStateException ex) {
			return null;
		}
	}

	/** The fitted centre x, y, z and radius; null before a successful {@link #prepare}. */
	public double[] getResult() {
		return result == null ? null : result.clone();
	}
}
