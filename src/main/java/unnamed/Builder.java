package unnamed;

import geometry.Dimensions;
import geometry.Point32;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * Finds the cross-sections of cylinders (circles) in the points near a frame's XY plane, and links the candidates of
 * successive cross-sections into chains and groups.
 */
public class Builder {

    /** The circles found, largest support first. */
    public final List<Candidate> items = new ArrayList<>();
    public final List<Candidate> candidates = items;

    /**
     * Searches the width x height rectangle of the frame's XY plane (centred on its origin) for circles: the points
     * within {@code tolerance} of the plane are tried, up to {@code limit} times, with circles through three of them;
     * a circle is taken when at least {@code minRatio} of the points lie within {@code distErr} of it and its radius
     * (times {@code scale}) is within [minRadius, maxRadius] (0 for no bound) and the range, if any. Its points are
     * then left out of the following tries; circles closer than {@code radErr} to one already found are skipped.
     */
    public static Builder create(Basis frame, double width, double height, Project project, List<?> points,
            double tolerance, double minRadius, double maxRadius, Path debugPath, String label, boolean verbose,
            RangeFilter range, double distErr, double minRatio, double radErr, double scale, int limit) {
        Builder builder = new Builder();
        List<double[]> slice = new ArrayList<>();
        for (Object o : points) {
            double[] p = coordinates(o);
            if (p == null) continue;
            double lx = frame.localX(p[0], p[1], p[2]);
            double ly = frame.localY(p[0], p[1], p[2]);
            double lz = frame.localZ(p[0], p[1], p[2]);
            if (Math.abs(lz) <= tolerance && Math.abs(lx) <= width / 2 && Math.abs(ly) <= height / 2) {
                slice.add(new double[] { lx, ly });
            }
        }
        Random random = new Random(label == null ? 0 : label.hashCode());
        Dimensions axis = new Dimensions(frame.getDirection());
        for (List<double[]> cluster : clusters(slice, 2 * tolerance)) {
        slice = cluster;
        int total = slice.size();
        for (int attempt = 0; attempt < limit && slice.size() >= 3; attempt++) {
            double[] c = circle(slice.get(random.nextInt(slice.size())), slice.get(random.nextInt(slice.size())),
                    slice.get(random.nextInt(slice.size())));
            if (c == null) continue;
            double radius = c[2] * scale;
            if (radius < minRadius || (maxRadius > 0 && radius > maxRadius)) continue;
            if (range != null && range.isEnabled() && !range.isInRange(radius)) continue;
            List<double[]> inliers = new ArrayList<>();
            for (double[] p : slice) {
                if (Math.abs(Math.hypot(p[0] - c[0], p[1] - c[1]) - c[2]) <= distErr) inliers.add(p);
            }
            if (inliers.size() < 3 || inliers.size() < minRatio * total) continue;
            c = fit(inliers, c);
            radius = c[2] * scale;
            Point32 centre = frame.toPoint(c[0], c[1], 0);
            boolean known = false;
            for (Candidate other : builder.items) {
                known |= Math.hypot(Math.hypot(other.x() - centre.x, other.y() - centre.y), other.z() - centre.z) < radErr;
            }
            if (!known) {
                builder.items.add(new Candidate(centre.x, centre.y, centre.z, axis, radius, 2 * tolerance));
            }
            slice.removeAll(inliers);
        }
        }
        return builder;
    }

    /** The circle fitted to the points by least squares (Kasa), centred near the given circle; that circle if it fails. */
    private static double[] fit(List<double[]> points, double[] c) {
        double[][] m = new double[3][3];
        double[] v = new double[3];
        for (double[] p : points) {
            double[] a = { p[0] - c[0], p[1] - c[1], 1 };
            double b = -(a[0] * a[0] + a[1] * a[1]);
            for (int i = 0; i < 3; i++) {
                v[i] += a[i] * b;
                for (int j = 0; j < 3; j++) m[i][j] += a[i] * a[j];
            }
        }
        try {
            double[] s = new org.apache.commons.math3.linear.LUDecomposition(new org.apache.commons.math3.linear.Array2DRowRealMatrix(m))
                    .getSolver().solve(new org.apache.commons.math3.linear.ArrayRealVector(v)).toArray();
            double x = -s[0] / 2, y = -s[1] / 2;
            return new double[] { c[0] + x, c[1] + y, Math.sqrt(x * x + y * y - s[2]) };
        } catch (RuntimeException e) {
            return c;
        }
    }

    /** The points split into clusters: two points closer than {@code gap} (in x and y) are in the same cluster. */
    private static List<List<double[]>> clusters(List<double[]> points, double gap) {
        java.util.Map<Long, List<double[]>> cells = new java.util.HashMap<>();
        for (double[] p : points) {
            cells.computeIfAbsent(cell((long) Math.floor(p[0] / gap), (long) Math.floor(p[1] / gap)), k -> new ArrayList<>()).add(p);
        }
        List<List<double[]>> clusters = new ArrayList<>();
        while (!cells.isEmpty()) {
            List<double[]> cluster = new ArrayList<>();
            java.util.ArrayDeque<Long> open = new java.util.ArrayDeque<>(List.of(cells.keySet().iterator().next()));
            while (!open.isEmpty()) {
                long key = open.poll();
                List<double[]> members = cells.remove(key);
                if (members == null) continue;
                cluster.addAll(members);
                long cx = key >> 32, cy = (int) key;
                for (long dx = -1; dx <= 1; dx++) for (long dy = -1; dy <= 1; dy++) open.add(cell(cx + dx, cy + dy));
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    private static long cell(long x, long y) {
        return (x << 32) | (y & 0xffffffffL);
    }

    /** The same search as {@link #create}. */
    public static Builder build(Basis frame, double width, double height, Project project, List<?> points,
            double tolerance, double minRadius, double maxRadius, Path debugPath, String label, boolean verbose,
            RangeFilter range, double distErr, double minRatio, double radErr, double scale, int limit) {
        return create(frame, width, height, project, points, tolerance, minRadius, maxRadius, debugPath, label, verbose,
                range, distErr, minRatio, radErr, scale, limit);
    }

    /**
     * The indices of the longest run of successive candidates (one per search point, null where none was found) whose
     * radii match; empty when there is none.
     */
    public static List<Integer> buildChains(Candidate[] found) {
        List<Integer> best = new ArrayList<>();
        List<Integer> run = new ArrayList<>();
        for (int i = 0; i < found.length; i++) {
            if (found[i] == null) {
                run = new ArrayList<>();
                continue;
            }
            if (!run.isEmpty() && !CandidateSearch.accept(found[i].radius, found[run.get(run.size() - 1)].radius)) {
                run = new ArrayList<>();
            }
            run.add(i);
            if (run.size() > best.size()) best = run;
        }
        return best;
    }

    /**
     * Links the candidates of successive cross-sections: a candidate joins the group whose last candidate, from the
     * cross-section before, is nearest and within {@code maxStep} (and of a matching radius if asked); the groups of at
     * least {@code minSize} candidates are returned, largest first if asked.
     */
    public static List<List<Candidate>> buildGroups(List<List<Candidate>> sections, int minSize, double maxStep,
            boolean sameRadius, boolean largestFirst) {
        List<List<Candidate>> groups = new ArrayList<>();
        List<List<Candidate>> open = new ArrayList<>();
        for (List<Candidate> section : sections) {
            Set<List<Candidate>> next = Collections.newSetFromMap(new IdentityHashMap<>());
            for (Candidate c : section) {
                List<Candidate> target = null;
                double bestDistance = maxStep;
                for (List<Candidate> group : open) {
                    Candidate last = group.get(group.size() - 1);
                    double d = Math.hypot(Math.hypot(c.x() - last.x(), c.y() - last.y()), c.z() - last.z());
                    if (d <= bestDistance && !next.contains(group)
                            && (!sameRadius || CandidateSearch.accept(c.radius, last.radius))) {
                        bestDistance = d;
                        target = group;
                    }
                }
                if (target == null) {
                    target = new ArrayList<>();
                    groups.add(target);
                }
                target.add(c);
                next.add(target);
            }
            open = new ArrayList<>(next);
        }
        groups.removeIf(g -> g.size() < minSize);
        if (largestFirst) groups.sort(Comparator.comparingInt((List<Candidate> g) -> g.size()).reversed());
        return groups;
    }

    /** Three points on the circle: its centre and radius, or null if they lie on a line. */
    private static double[] circle(double[] a, double[] b, double[] c) {
        double d = 2 * (a[0] * (b[1] - c[1]) + b[0] * (c[1] - a[1]) + c[0] * (a[1] - b[1]));
        if (Math.abs(d) < 1e-12) return null;
        double a2 = a[0] * a[0] + a[1] * a[1], b2 = b[0] * b[0] + b[1] * b[1], c2 = c[0] * c[0] + c[1] * c[1];
        double x = (a2 * (b[1] - c[1]) + b2 * (c[1] - a[1]) + c2 * (a[1] - b[1])) / d;
        double y = (a2 * (c[0] - b[0]) + b2 * (a[0] - c[0]) + c2 * (b[0] - a[0])) / d;
        return new double[] { x, y, Math.hypot(a[0] - x, a[1] - y) };
    }

    private static double[] coordinates(Object o) {
        if (o instanceof Entry e) return new double[] { e.getX(), e.getY(), e.getZ() };
        if (o instanceof Tuple3d t) return new double[] { t.x, t.y, t.z };
        if (o instanceof Tuple3f t) return new double[] { t.x, t.y, t.z };
        return null;
    }
}
