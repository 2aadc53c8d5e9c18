package unnamed;

import geometry.Dimensions;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Grows a chain of cylinder spans along the points: from its ends, as far as the cylinder goes on. */
public class ChainAttacher {

	/** The most spans added at one end. */
	private static final int MAX_STEPS = 1000;

	private ChainAttacher() {
	}

	/**
	 * Extends the chain at its first and/or last point: ahead of each end the points of the scope (in the region
	 * tools) are fitted with a cylinder of the chain's radius, and while one is found the chain grows to its far end.
	 * With {@code rebuild} the chain's shape is built again. The number of points added; -1 when the chain has no
	 * span to grow (fewer than two points, or no radius).
	 */
	public static int attach(Component2 chain, List<AbstractTool> tools, List<Flags2> scope, boolean robust, int step,
			Path debugPath, RangeFilter range, Map<Group2, Group2> loaded, int depth, boolean extendFirst,
			boolean extendLast, boolean rebuild, ProgressPanel progress) {
		if (chain == null || chain.getPointCount() < 2 || chain.getRadius(false) <= 0) {
			return -1;
		}
		double radius = chain.getRadius(false);
		List<Point32> points = new ArrayList<>();
		for (Point33 p : chain.getPoints()) {
			points.add(new Point32(p));
		}
		int added = 0;
		if (extendLast) {
			added += grow(points, chain.getProject(), tools, scope, robust, step, debugPath, range, loaded, depth, radius, progress);
		}
		if (extendFirst) {
			java.util.Collections.reverse(points);
			added += grow(points, chain.getProject(), tools, scope, robust, step, debugPath, range, loaded, depth, radius, progress);
			java.util.Collections.reverse(points);
		}
		if (added > 0) {
			chain.setSpan(points, (float) radius);
			if (rebuild) {
				chain.rebuild();
			}
		}
		return added;
	}

	/** Grows the chain past its last point; the number of points added. */
	private static int grow(List<Point32> points, Project project, List<AbstractTool> tools, List<Flags2> scope,
			boolean robust, int step, Path debugPath, RangeFilter range, Map<Group2, Group2> loaded, int depth,
			double radius, ProgressPanel progress) {
		int added = 0;
		double ahead = Defaults2.probeLength;
		while (added < MAX_STEPS && !ProgressPanel.wasCancelled(progress)) {
			Point32 end = points.get(points.size() - 1);
			Point32 before = points.get(points.size() - 2);
			Vector3 dir = new Vector3(end.x - before.x, end.y - before.y, end.z - before.z);
			if (dir.lengthSquared() == 0) {
				break;
			}
			dir.normalize();
			Basis frame = new Basis();
			frame.setOrigin((org.jogamp.vecmath.Tuple3d) end);
			frame.setAxis(dir, false);
			PlanarModel probe = new PlanarModel(null, project);
			probe.setShape(end, new Point32(end.x + ahead * dir.x, end.y + ahead * dir.y, end.z + ahead * dir.z), 2 * radius);
			List<ImportEntry> shapes = new ArrayList<>();
			shapes.add(new ImportEntry(probe));
			List<Entry> entries = Collector.collect(shapes, scope, tools, project, depth, false, step, progress, 0, e -> e, loaded);
			Candidate found = CandidateSearch.searchFrame(frame, radius, radius, null, project, entries, range, debugPath,
					"chain", robust, Defaults2.minRadius, Defaults2.maxRadius, Defaults2.arcFitTolerance, 0.0, ahead,
					Defaults2.arcFitLimit);
			if (found == null || !CandidateSearch.accept(found.radius, radius) || found.getHeight() < Defaults2.probeExtension) {
				break;
			}
			Dimensions d = found.direction();
			double half = 0.5 * found.getHeight();
			Point32 next = new Point32(found.x() + half * d.x, found.y() + half * d.y, found.z() + half * d.z);
			if (next.distance(end) < 0.5 * Defaults2.probeExtension) {
				break;
			}
			points.add(next);
			added++;
		}
		return added;
	}
}
