package app.align;

import java.util.Set;

/** The consistent subset of a set of frames: the ids of its frames and the share of frames left out. */
public class MatchResult {
	public final double ratio;
	public final Set<Integer> inliers;

	public MatchResult(double ratio, Set<Integer> inliers) {
		this.ratio = ratio;
		this.inliers = inliers;
	}
}
