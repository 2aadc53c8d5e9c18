/*
 * Holds one file's path and two IntSummaryStatistics, which StatsReporter fills with its per-value
 * row and column counts.
 */
package unnamed;

import java.nio.file.Path;
import java.util.IntSummaryStatistics;

class FileStats {
    public FileStats(Path p, IntSummaryStatistics boarders, IntSummaryStatistics indices) {
        path = p;
        firstStats = boarders;
        secondStats = indices;
    }

    final Path path;
    final IntSummaryStatistics firstStats;
    final IntSummaryStatistics secondStats;
}
