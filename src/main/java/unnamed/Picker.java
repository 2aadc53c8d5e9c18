package unnamed;

import java.util.List;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.DecompositionSolver;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.RealVector;

/** Fits a sphere to picked points: centre and radius by linear least squares. */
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

	/** The fitted centre x, y, z and radius; null before a successful {@link #prepare}. */
	public double[] getResult() {
		return result == null ? null : result.clone();
	}
}
