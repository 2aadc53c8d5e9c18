package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import geometry.Dimensions;
import geometry.Point2;
import geometry.Point32;
import geometry.Point33;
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

	/** A circle fitted in a frame: its centre (local x, y), radius, the spread of the inliers along z, and the fit's error. */
	private static final class CircleFit {
		double cx, cy, r, rms;
		double zMin = Double.POSITIVE_INFINITY, zMax = Double.NEGATIVE_INFINITY, zSum;
		int count;
	}

	/**
	 * The cylinder through the search point: the points within a ball around it (of radius the larger of twice the
	 * greatest radius and half the resolution {@code searchSize}) are fitted with a circle across each axis tried (the
	 * given ones, else {@link #candidates}, only the horizontal ones in {@code planeMode}); the best fit whose radius
	 * lies between the bounds (and in the range, when it is enabled) is returned, or null. Every
	 * {@code step}-th point is used; with {@code robust} outliers are dropped and the fit repeated.
	 */
	public static Candidate search(Point32 point, Vector3[] axes, double searchSize, double minRadius, double maxRadius,
			RangeFilter range, Project project, List<Flags2> scope, List<AbstractTool> tools, boolean planeMode, int step,
			Path debugPath, String label, boolean robust, Map<Group2, Group2> loaded, int depth) {
		if (point == null)
			return null;
		double reach = Math.max(2 * maxRadius, 0.5 * searchSize);
		Sides ball = new Sides(null, project);
		ball.setPosition(new Point33(point));
		ball.setScale((float) (2 * reach), false);
		List<ImportEntry> shapes = new ArrayList<>();
		shapes.add(new ImportEntry(ball));
		List<Entry> entries = Collector.collect(shapes, scope, tools, project, depth, false, step, null, 0, e -> e, loaded);
		List<Vector3> tried = new ArrayList<>();
		for (Vector3 axis : axes != null ? Arrays.asList(axes) : candidates)
			if (axis != null && (!planeMode || Math.abs(axis.z) < 1e-9))
				tried.add(axis);
		Candidate best = null;
		double bestError = Double.POSITIVE_INFINITY;
		for (Vector3 axis : tried) {
			Basis frame = new Basis();
			frame.setOrigin((org.jogamp.vecmath.Tuple3d) point);
			frame.setAxis(axis, false);
			CircleFit fit = fitCircle(frame, entries, 2 * maxRadius, 2 * maxRadius, minRadius, maxRadius, range,
					Defaults2.arcFitTolerance, -reach, reach, robust ? Defaults2.arcFitLimit : 1);
			if (fit != null && fit.rms < bestError) {
				bestError = fit.rms;
				best = toCandidate(frame, fit);
			}
		}
		if (debugPath != null)
			Checks.appendLine(debugPath, (label != null ? label : "") + " " + entries.size() + " " + (best != null ? best.radius : -1), true);
		return best;
	}

	/**
	 * The cylinder along the z axis of the frame fitted to the points whose local z lies between {@code zMin} and
	 * {@code zMax}: a circle across the axis whose centre lies within the {@code width} by {@code height} window
	 * around {@code center} (the frame's origin when null), whose radius lies between the bounds (and in the range,
	 * when it is enabled), with a root mean square error of at most {@code tolerance}; null when there is none. With
	 * {@code robust} the fit drops its outliers and is repeated, at most {@code rounds} times.
	 */
	public static Candidate searchFrame(Basis frame, double width, double height, Point2 center, Project project,
			List<Entry> entries, RangeFilter range, Path debugPath, String label, boolean robust, double minRadius,
			double maxRadius, double tolerance, double zMin, double zMax, int rounds) {
		if (frame == null || entries == null)
			return null;
		Basis shifted = new Basis(frame);
		if (center != null)
			shifted.setOrigin((org.jogamp.vecmath.Tuple3d) frame.toPoint(center.x, center.y, 0));
		CircleFit fit = fitCircle(shifted, entries, width, height, minRadius, maxRadius, range, tolerance, zMin, zMax,
				robust ? Math.max(1, rounds) : 1);
		if (debugPath != null)
			Checks.appendLine(debugPath, (label != null ? label : "") + " " + (fit != null ? fit.r + " " + fit.rms : "-"), true);
		return fit == null ? null : toCandidate(shifted, fit);
	}

	private static Candidate toCandidate(Basis frame, CircleFit fit) {
		double zMid = fit.count > 0 ? fit.zSum / fit.count : 0;
		Point32 c = frame.toPoint(fit.cx, fit.cy, zMid);
		Point32 d = frame.toPoint(0, 0, 1);
		Point32 o = frame.getOrigin();
		return new Candidate(c.x, c.y, c.z, new Dimensions(d.x - o.x, d.y - o.y, d.z - o.z), fit.r,
				Math.max(0, fit.zMax - fit.zMin));
	}

	private static CircleFit fitCircle(Basis frame, List<Entry> entries, double width, double height, double minRadius,
			double maxRadius, RangeFilter range, double tolerance, double zMin, double zMax, int rounds) {
		List<double[]> local = new ArrayList<>();
		double reach = maxRadius + 0.5 * Math.max(width, height);
		for (Entry e : entries) {
			Dimensions p = frame.toLocal(e.getX(), e.getY(), e.getZ());
			if (p.z >= zMin && p.z <= zMax && Math.hypot(p.x, p.y) <= reach)
				local.add(new double[] { p.x, p.y, p.z });
		}
		CircleFit fit = null;
		for (int round = 0; round < rounds && local.size() >= MIN_POINTS; round++) {
			fit = kasa(local);
			if (fit == null)
				return null;
			List<double[]> inliers = new ArrayList<>();
			double band = Math.max(3 * tolerance, 3 * fit.rms);
			for (double[] p : local)
				if (Math.abs(Math.hypot(p[0] - fit.cx, p[1] - fit.cy) - fit.r) <= band)
					inliers.add(p);
			if (inliers.size() == local.size())
				break;
			local = inliers;
		}
		if (fit == null || local.size() < MIN_POINTS)
			return null;
		if (Math.abs(fit.cx) > 0.5 * width || Math.abs(fit.cy) > 0.5 * height)
			return null;
		if (fit.r < minRadius || fit.r > maxRadius || range != null && range.isEnabled() && !range.isInRange(fit.r))
			return null;
		if (fit.rms > tolerance)
			return null;
		for (double[] p : local) {
			fit.zMin = Math.min(fit.zMin, p[2]);
			fit.zMax = Math.max(fit.zMax, p[2]);
			fit.zSum += p[2];
		}
		fit.count = local.size();
		return fit;
	}

	/** The algebraic (Kasa) circle fit of the points' x and y, with the root mean square of their distances from it. */
	private static CircleFit kasa(List<double[]> points) {
		double[][] a = new double[3][3];
		double[] b = new double[3];
		for (double[] p : points) {
			double[] row = { p[0], p[1], 1 };
			double rhs = -(p[0] * p[0] + p[1] * p[1]);
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++)
					a[i][j] += row[i] * row[j];
				b[i] += row[i] * rhs;
			}
		}
		double[] s;
		try {
			s = new org.apache.commons.math3.linear.LUDecomposition(new org.apache.commons.math3.linear.Array2DRowRealMatrix(a))
					.getSolver().solve(new org.apache.commons.math3.linear.ArrayRealVector(b)).toArray();
		} catch (org.apache.commons.math3.linear.SingularMatrixException e) {
			return null;
		}
		CircleFit fit = new CircleFit();
		fit.cx = -0.5 * s[0];
		fit.cy = -0.5 * s[1];
		double r2 = fit.cx * fit.cx + fit.cy * fit.cy - s[2];
		if (r2 <= 0)
			return null;
		fit.r = Math.sqrt(r2);
		double sum = 0;
		for (double[] p : points) {
			double d = Math.hypot(p[0] - fit.cx, p[1] - fit.cy) - fit.r;
			sum += d * d;
		}
		fit.rms = Math.sqrt(sum / points.size());
		return fit;
	}

	/** The fewest points a circle is fitted to. */
	private static final int MIN_POINTS = 5;
}
