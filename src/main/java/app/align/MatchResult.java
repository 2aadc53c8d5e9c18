package app.align;

import java.util.Set;

/** The consistent subset of the frames: the ids of the inliers and the share of the frames left outside it. */
public class MatchResult {

  public final double ratio;
  public final Set<Integer> inliers;

  public MatchResult(double ratio, Set<Integer> inliers) {
    this.ratio = ratio;
    this.inliers = inliers;
  }
}
