package unnamed;

import geometry.Point32;
import geometry.Vector3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.math3.exception.MathIllegalStateException;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresBuilder;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresOptimizer;
import org.apache.commons.math3.fitting.leastsquares.LevenbergMarquardtOptimizer;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.util.Pair;

/**
 * Least-squares fit of a cylinder to measured points (Levenberg-Marquardt).
 * The parameters are {theta, phi, u, v, r}: the axis has the direction
 * d = (sin theta cos phi, sin theta sin phi, cos theta) and passes through u e1 + v e2, where
 * e1 = (cos theta cos phi, cos theta sin phi, -sin theta) and e2 = (-sin phi, cos phi, 0) span the plane
 * through the origin normal to d; r is the radius.
 */
public class LeastSquaresSurface extends Labels {

    private static final int PARAM_COUNT = 5;
    private static final int MIN_POINTS = 5;
    private static final int ROBUST_ROUNDS = 5;
    private static final double TUKEY_C = 4.685;

    /** Parameters of the cylinder of the given radius whose axis runs through the two points. */
    public static double[] computeParams(Point32 p0, Point32 p1, double radius) {
        double dx = p1.x - p0.x;
        double dy = p1.y - p0.y;
        double dz = p1.z - p0.z;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length == 0.0) {
            dx = 0.0;
            dy = 0.0;
            dz = 1.0;
        } else {
            dx /= length;
            dy /= length;
            dz /= length;
        }
        double theta = Math.acos(Math.max(-1.0, Math.min(1.0, dz)));
        double phi = Math.atan2(dy, dx);
        double[] e1 = e1(theta, phi);
        double[] e2 = e2(phi);
        double u = p0.x * e1[0] + p0.y * e1[1] + p0.z * e1[2];
        double v = p0.x * e2[0] + p0.y * e2[1] + p0.z * e2[2];
        return new double[] { theta, phi, u, v, radius };
    }

    /** Unit direction of the axis of the cylinder with the given parameters. */
    public static Vector3 normalFrom(double[] params) {
        double[] d = direction(params[0], params[1]);
        return new Vector3(d[0], d[1], d[2]);
    }

    /**
     * Signed distance of point p from the surface of the cylinder of the given radius around the axis through a and b:
     * negative inside, positive outside.
     */
    public static double residual(double px, double py, double pz, double ax, double ay, double az,
            double bx, double by, double bz, double radius) {
        double dx = bx - ax;
        double dy = by - ay;
        double dz = bz - az;
        double wx = px - ax;
        double wy = py - ay;
        double wz = pz - az;
        double lengthSquared = dx * dx + dy * dy + dz * dz;
        if (lengthSquared > 0.0) {
            double t = (wx * dx + wy * dy + wz * dz) / lengthSquared;
            wx -= t * dx;
            wy -= t * dy;
            wz -= t * dz;
        }
        return Math.sqrt(wx * wx + wy * wy + wz * wz) - radius;
    }

    /**
     * Fits the cylinder to the entries whose flag is set (all when flags is null), starting from the current parameters.
     * Without a weights array this is a plain least-squares fit; with one, the fit is repeated with Tukey weights
     * so that outliers count less, and the array receives each entry's final weight (0 for entries left out).
     * The error is the root mean square of the weighted distances; NaN if the fit failed.
     */
    @Override
    public void fit(List<Entry> entries, short[] flags, double[] weights) {
        if (weights != null) {
            Arrays.fill(weights, 0.0);
        }
        error = Double.NaN;
        if (entries == null || params.length < PARAM_COUNT) {
            return;
        }
        List<Integer> used = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            if (flags == null || (i < flags.length && flags[i] != 0)) {
                used.add(i);
            }
        }
        int n = used.size();
        if (n < MIN_POINTS) {
            return;
        }
        // points relative to their centroid, for a well-conditioned problem
        double cx = 0;
        double cy = 0;
        double cz = 0;
        for (int i : used) {
            Entry e = entries.get(i);
            cx += e.getX();
            cy += e.getY();
            cz += e.getZ();
        }
        cx /= n;
        cy /= n;
        cz /= n;
        double[][] points = new double[n][];
        for (int k = 0; k < n; k++) {
            Entry e = entries.get(used.get(k));
            points[k] = new double[] { e.getX() - cx, e.getY() - cy, e.getZ() - cz };
        }
        double[] local = shift(params, -cx, -cy, -cz);
        double[] w = new double[n];
        Arrays.fill(w, 1.0);
        boolean robust = weights != null;
        int rounds = robust ? ROBUST_ROUNDS : 1;
        try {
            for (int round = 0; round < rounds; round++) {
                local = solve(points, w, local);
                if (!robust) {
                    break;
                }
                double[] res = new double[n];
                for (int k = 0; k < n; k++) {
                    res[k] = Math.abs(distance(local, points[k]));
                }
                double[] sorted = res.clone();
                Arrays.sort(sorted);
                double median = n % 2 == 1 ? sorted[n / 2] : 0.5 * (sorted[n / 2 - 1] + sorted[n / 2]);
                double scale = 1.4826 * median;
                if (scale <= 1e-12) {
                    break;
                }
                double c = TUKEY_C * scale;
                int kept = 0;
                for (int k = 0; k < n; k++) {
                    double q = res[k] / c;
                    w[k] = q < 1.0 ? (1 - q * q) * (1 - q * q) : 0.0;
                    if (w[k] > 0.0) {
                        kept++;
                    }
                }
                if (kept < MIN_POINTS) {
                    break;
                }
            }
        } catch (MathIllegalStateException | IllegalArgumentException e) {
            Log.logger.debug(Log.stackTrace(e));
            return;
        }
        local[4] = Math.abs(local[4]);
        double sum = 0;
        double weightSum = 0;
        for (int k = 0; k < n; k++) {
            double r = distance(local, points[k]);
            sum += w[k] * r * r;
            weightSum += w[k];
        }
        params = shift(local, cx, cy, cz);
        error = weightSum > 0 ? Math.sqrt(sum / weightSum) : Double.NaN;
        if (weights != null) {
            for (int k = 0; k < n; k++) {
                int i = used.get(k);
                if (i < weights.length) {
                    weights[i] = w[k];
                }
            }
        }
    }

    /** Levenberg-Marquardt solution of the weighted distances of the points, from the given start. */
    private static double[] solve(double[][] points, double[] w, double[] start) {
        int n = points.length;
        double[] sqrtW = new double[n];
        for (int k = 0; k < n; k++) {
            sqrtW[k] = Math.sqrt(w[k]);
        }
        LeastSquaresOptimizer.Optimum optimum = new LevenbergMarquardtOptimizer().optimize(new LeastSquaresBuilder()
                .start(start)
                .target(new double[n])
                .model(point -> {
                    double[] p = point.toArray();
                    double[] values = new double[n];
                    double[][] jacobian = new double[n][PARAM_COUNT];
                    for (int k = 0; k < n; k++) {
                        values[k] = sqrtW[k] * distance(p, points[k]);
                    }
                    for (int j = 0; j < PARAM_COUNT; j++) {
                        double h = 1e-7 * Math.max(1.0, Math.abs(p[j]));
                        double[] plus = p.clone();
                        double[] minus = p.clone();
                        plus[j] += h;
                        minus[j] -= h;
                        for (int k = 0; k < n; k++) {
                            jacobian[k][j] = sqrtW[k] * (distance(plus, points[k]) - distance(minus, points[k])) / (2 * h);
                        }
                    }
                    return new Pair<RealVector, org.apache.commons.math3.linear.RealMatrix>(
                            new ArrayRealVector(values, false), new Array2DRowRealMatrix(jacobian, false));
                })
                .maxEvaluations(2000)
                .maxIterations(500)
                .build());
        return optimum.getPoint().toArray();
    }

    /** Signed distance of the point from the surface of the cylinder with the given parameters. */
    private static double distance(double[] p, double[] x) {
        double[] d = direction(p[0], p[1]);
        double[] e1 = e1(p[0], p[1]);
        double[] e2 = e2(p[1]);
        double wx = x[0] - (p[2] * e1[0] + p[3] * e2[0]);
        double wy = x[1] - (p[2] * e1[1] + p[3] * e2[1]);
        double wz = x[2] - (p[2] * e1[2] + p[3] * e2[2]);
        double t = wx * d[0] + wy * d[1] + wz * d[2];
        wx -= t * d[0];
        wy -= t * d[1];
        wz -= t * d[2];
        return Math.sqrt(wx * wx + wy * wy + wz * wz) - p[4];
    }

    /** The same cylinder with the origin moved to minus the given offset: its axis point is shifted by it. */
    private static double[] shift(double[] p, double ox, double oy, double oz) {
        double[] e1 = e1(p[0], p[1]);
        double[] e2 = e2(p[1]);
        double px = p[2] * e1[0] + p[3] * e2[0] + ox;
        double py = p[2] * e1[1] + p[3] * e2[1] + oy;
        double pz = p[2] * e1[2] + p[3] * e2[2] + oz;
        return new double[] { p[0], p[1], px * e1[0] + py * e1[1] + pz * e1[2], px * e2[0] + py * e2[1] + pz * e2[2], p[4] };
    }

    private static double[] direction(double theta, double phi) {
        return new double[] { Math.sin(theta) * Math.cos(phi), Math.sin(theta) * Math.sin(phi), Math.cos(theta) };
    }

    private static double[] e1(double theta, double phi) {
        return new double[] { Math.cos(theta) * Math.cos(phi), Math.cos(theta) * Math.sin(phi), -Math.sin(theta) };
    }

    private static double[] e2(double phi) {
        return new double[] { -Math.sin(phi), Math.cos(phi), 0.0 };
    }

    /**
     * The signed distance of each sample from the surface of the cylinder of the given radius around the axis through
     * (ax, ay, az) and (bx, by, bz): negative inside, positive outside.
     */
    public static double[] computeResiduals(List<? extends Entry> samples, double ax, double ay, double az, double bx,
            double by, double bz, double radius) {
        double[] residuals = new double[samples.size()];
        for (int i = 0; i < residuals.length; i++) {
            Entry e = samples.get(i);
            residuals[i] = residual(e.getX(), e.getY(), e.getZ(), ax, ay, az, bx, by, bz, radius);
        }
        return residuals;
    }

    /** The point of the axis of the cylinder with the given parameters that lies nearest the origin. */
    public static Point32 axisPoint(double[] params) {
        double[] e1 = e1(params[0], params[1]);
        double[] e2 = e2(params[1]);
        return new Point32(params[2] * e1[0] + params[3] * e2[0], params[2] * e1[1] + params[3] * e2[1],
                params[2] * e1[2] + params[3] * e2[2]);
    }
}
