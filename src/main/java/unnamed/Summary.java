package unnamed;

import java.util.DoubleSummaryStatistics;

/** Timing statistics of the 3D view: the durations of its frames and of its paints, in milliseconds. */
public final class Summary {

    private static final DoubleSummaryStatistics frameStats = new DoubleSummaryStatistics();
    private static final DoubleSummaryStatistics paintStats = new DoubleSummaryStatistics();

    private Summary() {
    }

    public static synchronized void recordFrame(double millis) {
        frameStats.accept(millis);
    }

    public static synchronized void recordPaint(double millis) {
        paintStats.accept(millis);
    }

    public static DoubleSummaryStatistics getFrameStats() {
        return frameStats;
    }

    public static DoubleSummaryStatistics getPaintStats() {
        return paintStats;
    }
}
