package unnamed;

import java.util.DoubleSummaryStatistics;

/** Timing statistics of the 3D view: the durations of its frames and of its paints, in milliseconds. */
public final class Summary {

    private static final DoubleSummaryStatistics frameStats = new DoubleSummaryStatistics();
    private static final DoubleSummaryStatistics paintStats = new DoubleSummaryStatistics();

    private Summary() {
    }



    public static DoubleSummaryStatistics getFrameStats() {
        return frameStats;
    }

    public static DoubleSummaryStatistics getPaintStats() {
        return paintStats;
    }
}
