/*
 * Loads a graph from a directory path and logs statistics about it: entry counts per level merged
 * across all groups, the groups holding entries at level 0 or deeper than the header's max depth,
 * and the median and averages of child counts. main drives the order: the constructor sets up
 * console and file logging and loads root, isLoaded gates the rest, computeHistogram fills
 * subtreeSizes and nodeCount in parallel, then computeStats runs, and finally handlers are closed.
 * Every message text comes from the strings table built by the static initializer. The static
 * state array, read at startup, changes which path main loads and whether a non-positive max depth
 * stops loading.
 */
package unnamed;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

public class StatsReporter2 {

    private static final String DEFAULT_TEXT;

    /**
     * Stays null when the path is not a directory, the load throws, or loading stops on a bad
     * depth; isLoaded reports on this field.
     */
    private Graph root;
    /**
     * Taken from the loader header; isKept compares levels against it.
     */
    private short maxDepth;
    // Filled from the parallel stream in computeHistogram.
    private Map<Group2, Long> subtreeSizes = new ConcurrentHashMap<>();
    /**
     * Number of groups actually visited in computeHistogram, which can differ from the table's
     * reported group count.
     */
    private int nodeCount;
    private Logger logger;
    private Path logFile;
    /**
     * Set to null by the static initializer and replaced by a two-element array at the end of main
     * when ObservableBase.getFlags() is non-null.
     */
    private static ObservableBase[] state;

    public StatsReporter2(Path path) {
        ObservableBase[] currentState = getState();
        // Removing the root logger's handlers keeps records from also reaching the default console
        // handler, because loggers forward to their parent's handlers.
        clearHandlers(Logger.getLogger(""));
        logger = Logger.getLogger(strings[25]);
        clearHandlers(logger);
        boolean isDirectory = true;
        // A non-directory is logged and never loaded, so root stays null and main only warns.
        if (!path.toFile().isDirectory()) {
            info(path + strings[12]);
            isDirectory = false;
        }
        String baseName = getBaseName(path);

        // The log file sits in the application's directory and is named after the nearest
        // significant path component.
        logFile = getAppDirectory().resolve(baseName + strings[18]).toAbsolutePath();
        ConsoleHandler consoleHandler = new ConsoleHandler();
        consoleHandler.setLevel(Level.FINEST);
        // Flags decide whether console records end with a line feed or a carriage return.
        String separator = Flags.useLineFeed() ? "\n" : "\r";
        consoleHandler.setFormatter(new ConsoleFormatter(this, separator));
        logger.addHandler(consoleHandler);
        logger.setLevel(Level.FINEST);
        // Only the console handler is attached at this point, so this message never reaches the
        // log file.
        info(strings[20], logFile);
        // A log file that cannot be opened is not fatal; logging continues on the console alone.
        try {
            FileHandler fileHandler = new FileHandler(logFile.toString());
            fileHandler.setLevel(Level.FINE);
            fileHandler.setFormatter(new FileFormatter(this));
            logger.addHandler(fileHandler);
        } catch (SecurityException | IOException e) {
            warn(strings[27]);
            warn(Log.stackTrace(e));
        }
        if (isDirectory) {
            Loader<Graph> loader = new Loader<>(Graph.class, path);
            Graph root = null;
            try {
                root = loader.load();
            } catch (Exception e) {
                warn(strings[32]);
                warn(Log.stackTrace(e));
            }
            // The header is read even when load threw, so its depth is still stored below.
            short maxDepth = loader.header.maxDepth;

            // With a loaded root but a depth of zero or less, the constructor returns before
            // storing root when no state is set, so main treats the graph as not loaded; with
            // state set it keeps going.
            if (root != null && maxDepth <= 0) {
                warn(strings[26] + path + strings[15]);
                if (currentState == null) {
                    return;
                }
            }

            this.maxDepth = maxDepth;
            this.root = root;
        }
    }

    private void clearHandlers(Logger targetLogger) {
        for (Handler handler : targetLogger.getHandlers()) {
            targetLogger.removeHandler(handler);
        }
    }

    /**
     * Uses the parent of the code source location; a URI that cannot be converted falls back to
     * the directory named by a system property.
     */
    private Path getAppDirectory() {
        Path logDir;
        try {
            logDir = Paths.get(StatsReporter2.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
        } catch (URISyntaxException e) {
            logDir = Paths.get(System.getProperty(strings[22]));
        }
        return logDir;
    }

    /**
     * Walks from the path toward its root, returning the first file name that matches none of the
     * three skipped names; for a/b/c where c is skipped and b is not, the result is b.
     */
    private static String getBaseName(Path path) {
        String fileSimpleName;
        do {
            fileSimpleName = path.getFileName().toString();
            path = path.getParent();
        } while (strings[8].equals(fileSimpleName) || strings[1].equals(fileSimpleName)
                || fileSimpleName.equals(strings[23]));
        return fileSimpleName;
    }

    void warn(String fmt, Object... args) {
        logger.log(Level.WARNING, fmt, args);
    }

    void error(String fmt, Object... args) {
        logger.log(Level.SEVERE, fmt, args);
    }

    void trace(String fmt, Object... args) {
        logger.log(Level.FINEST, fmt, args);
    }

    void info(String fmt, Object... args) {
        logger.log(Level.INFO, fmt, args);
    }

    /**
     * The main procedure.
     */
    public static void main(String... ignore) {
        ObservableBase[] currentState = getState();
        // The single argument is used only when exactly one is given and no state is set;
        // otherwise a fixed path from the strings table is loaded.
        Path filePath = Paths.get(ignore.length == 1 && currentState == null ? ignore[0] : strings[28]);
        StatsReporter2 reporter = new StatsReporter2(filePath);
        try {
            if (reporter.isLoaded()) {
                long start = System.currentTimeMillis();
                Map<Integer, Long> histogram = reporter.computeHistogram((completed, total) ->
                {
                    // Traces every hundredth group and the final one; with 250 groups, reports
                    // come at 100, 200 and 250, possibly from different threads.
                    if (completed >= total || completed % 100 == 0) {
                        reporter.trace(strings[19], 100.0 * completed / total, completed, total);
                    }
                });
                reporter.info(strings[21], reporter.getTotalSize(), Log.elapsed(start));
                reporter.info(strings[4], histogram.size());
                // Notes the max depth whenever the number of distinct levels differs from it.
                if (histogram.size() != reporter.maxDepth) {
                    reporter.info(strings[31] + reporter.maxDepth);
                }
                if (histogram.containsKey(0)) {
                    reporter.info(strings[10] + histogram.get(0) + strings[24]);
                }
                // HashMap keys have no order, so entries are sorted by level before being logged.
                histogram.entrySet().stream().sorted(Comparator.comparing(Map.Entry::getKey))
                        .map(StatsReporter2::formatEntry)
                        .forEach(msg -> reporter.info(msg));

                // Groups with entries deeper than the max depth or at level 0.
                Map<Group2, Long> sizes = reporter.subtreeSizes;
                if (!sizes.isEmpty()) {
                    // Compares the number of groups with kept entries against the total visited.
                    reporter.info(strings[9] + sizes.size() + strings[5] + reporter.nodeCount);
                    // Each group becomes its name followed directly by its count, joined with a
                    // delimiter, prefix and suffix from the strings table.
                    reporter.info(sizes.entrySet().stream().map(e -> e.getKey().getName() + "" + e.getValue())
                            .collect(Collectors.joining(strings[14], strings[17], strings[11])));
                }
                // Statistics.
                long[] stats = reporter.computeStats();
                // Indexes 0, 1 and 2 hold the median, the average and the upper-half average, in
                // that order.
                reporter.info(strings[7], stats[0]);
                reporter.info(strings[34], stats[1]);
                reporter.info(strings[6], stats[2]);
                reporter.info(strings[16]);
                // When state is set, a warning is logged even after a successful run.
                if (currentState != null) {
                    reporter.warn(strings[33]);
                }
            } else {
                reporter.warn(strings[33]);
            }
        } catch (Exception e) {
            reporter.warn(strings[2]);
            reporter.warn(Log.stackTrace(e));
        }
        reporter.info(strings[13], reporter.logFile.toString());
        // Closing the handlers flushes and releases the log file before the program blocks waiting
        // for Enter.
        reporter.closeHandlers();
        ConsoleProcess.waitForEnter(System.in, strings[29]);

        if (ObservableBase.getFlags() != null) {
            setState(new ObservableBase[2]);
        }
    }

    /**
     * Unlike clearHandlers, each handler is also closed once it is removed.
     */
    private void closeHandlers() {
        for (Handler handler : logger.getHandlers()) {
            logger.removeHandler(handler);
            handler.close();
        }
    }

    private boolean isLoaded() {
        return root != null;
    }

    /**
     * Requires a loaded root; main calls it only after isLoaded.
     */
    private long getTotalSize() {
        return root.getTable().getTotalSize();
    }

    private static String formatEntry(Map.Entry<Integer, Long> entry) {
        // The pattern receives the level as argument 0 and the count as argument 1.
        return MessageFormat.format(strings[3], entry.getKey(), entry.getValue());
    }

    /**
     * Returns the median, the average and the average of the upper half of the child counts.
     */
    private long[] computeStats() {
        // The array is sized from the node count, and the visitor fills consecutive slots through
        // the shared counter, casting each node to Group2.
        int size = (int) root.getNodeCount();
        long[] childCounts = new long[size];
        AtomicInteger progress = new AtomicInteger();
        AtomicLong sum = new AtomicLong(0);
        root.getTable().visit(node -> {
            long childCount = ((Group2) node).getChildCount();
            childCounts[progress.getAndIncrement()] = childCount;
            sum.addAndGet(childCount);
            return true;
        });
        // After sorting, index size/2 is the median (the upper one for even sizes); for [1,3,5,7]
        // the results are 5, 4 and 6, with averages truncated to long.
        Arrays.sort(childCounts);
        return new long[]{childCounts[size / 2],
                (long) LongStream.of(childCounts).average().orElse(0),
                (long) LongStream.of(Arrays.copyOfRange(childCounts, size / 2, size)).average().orElse(0)};
    }

    /**
     * Counts the entries of every group by level and merges the counts of all groups,
     * reporting progress after each group.
     *
     * @return level to count pairs.
     */
    private Map<Integer, Long> computeHistogram(ProgressListener2 progressListener) {
        // The table's group count is the progress total, while nodeCount records how many groups
        // the visitor actually produced.
        int size = (int) root.getTable().getGroupCount();
        List<Group2> groups = new ArrayList<>(size);
        root.getTable().visit(t -> {
            groups.add((Group2) t);
            return true;
        });
        nodeCount = groups.size();
        AtomicInteger processed = new AtomicInteger(0);
        // Used both as accumulator and combiner, it adds each level's count into the target map;
        // {1:3, 2:5} and {2:1} merge into {1:3, 2:6}.
        BiConsumer<Map<Integer, Long>, Map<Integer, Long>> reducer = (r, l) -> l.forEach((level, nodes) ->
                r.merge(level, nodes, (i, j) -> i + j));
        return groups.parallelStream()
                .map(this::countByLevel)
                .map(g -> {
                    // Called from worker threads, so completed values may arrive out of order.
                    progressListener.report(processed.incrementAndGet(), size);
                    return g;
                })
                .collect(HashMap::new, reducer, reducer);
    }

    /**
     * Prepares the group, counts its entries from entries(1) by level, and records how many of
     * them fall at kept levels; with maxDepth 3, {0:2, 2:5, 4:1} records 3.
     */
    private Map<Integer, Long> countByLevel(Group2 group) {
        try {
            group.prepare();
            Map<Integer, Long> result = group.entries(1).collect(
                    Collectors.groupingBy(Entry::getLevel, Collectors.counting()));
            long countable = result.entrySet().stream()
                    .filter(this::isKept).mapToLong(Map.Entry::getValue).sum();
            if (countable > 0) {
                subtreeSizes.put(group, countable);
            }
            return result;
        } catch (Exception e) {
            info(strings[30] + group.getName());
            error(Log.stackTrace(e));
        } finally {
            // The group is released whether counting succeeded or failed.
            group.release(true);
        }
        return new HashMap<>();
    }

    private boolean isKept(Map.Entry<Integer, Long> entry) {
        // Kept levels are those deeper than maxDepth or exactly 0.
        return entry.getKey() > maxDepth || entry.getKey() == 0;
    }

    public static void setState(ObservableBase[] state) {
        StatsReporter2.state = state;
    }

    public static ObservableBase[] getState() {
        return state;
    }

    /**
     * Holds 35 message texts, filled in order by the static initializer below.
     */
    private static final String[] strings;

    static {
        // Each text is unpacked from two packed strings by XOR with a per-batch key and a
        // seven-value mask chosen by position within the chunk.
        String[] strs = new String[35];
        int si = 0;
        String packed = "e6Y\033BK.c1Y\bT#k@*J\bB\003<\020\003w0c4\\\020h\030\037H\004`D6\030\bO\024.U+L\016N\024}\020*^\\F\035b\0201P\031\007\026|_0H\017\007\036h\020$\030\bU\024k\004T$L\035\021c1Y\bN\002zY&K\\A\020g\\ \\\026| N\031KQu\0008\002\\\\@s\020 V\bU\030kC\020KuE\\K\024xU)K\\A\036{^!\004\020*^\\2q3]\016F\026k\020*^\\S\031k\0200H\fB\003.X$T\032\007\036h\0201P\031\007\022fY)\\\\D\036{^1KF\007\n>M\027} \\\025F\037.S-Q\020CQm_0V\b\035Qu\0008\004D7]\0317w7W\tW\002.G,L\024\007\024`D7Q\031TQlU)W\013\007\005fUeU\035_QjU5L\024\007\036|\020$L\\K\024xU)\030L\035Q\016| N\031KQ>\020-W\020C\002.\001m";
        int packedLength = packed.length();
        // The first chunk's length is fixed; every later chunk is preceded by a char giving its
        // length.
        char chunkLength = 'M';
        setState(null);
        // Starting at -1 lets the increment at the loop top land on 0 for the first chunk and step
        // past the length char for later ones.
        int pos = -1;
        int key = 92;
        boolean lastBatch = false;
        // Each chunk is preceded by its length; the chars are XOR-ed with the key and a rotating mask.
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 108;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 100;
                        break;
                    case 3:
                        mask = 32;
                        break;
                    case 4:
                        mask = 123;
                        break;
                    case 5:
                        mask = 45;
                        break;
                    default:
                        mask = 82;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
            }
            // Results are interned and stored in sequence, so the order of chunks fixes each
            // index.
            strs[si++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastBatch) {
                break;
            }
            // Once the first packed string is used up, the loop switches to a second one with its
            // own key and first-chunk length, and stops after it.
            packed = "Pl\013\034\t^:PdXZ\b]*\025wV\022<j\037\034\020C'\004q\035RGE!P~HA\002\\%\rPm\031OG_!Pa\035L\023Y\0044j\026Y\001+\004^i\027[#\0135TR\022\\,\025wT\fI\0013U%PGVLn\037cXGULn\027w\027I\027Bg\016<j\037[\016_)Pq\027\034\034\0013\037$j\f]\013\021=\031\u007f\035\034\034\0013\\%\033S\nA;\004`\034\034\016_n\0134\005\b\005v\035NIU'\002\005\023d\033T\002\bP`\026H\025X+\003\r#q\031H\024c+\000j\nH\002C\f$m\035\034\023C+\025%\021RG\0333j\rP\003\021 \037qXS\027T Pq\020YG]!\027%\036U\013T\001^\023 w\035O\024\021\013\036q\035NGE!P`\000U\023%3j\rP\003\021 \037qX_\bD \004%\fT\002\021+\036q\nU\002Bn\037cX[\025^;\000%+$m\035\034\013T8\025iX_\bD \004%\034U\001W+\002vXZ\025^#Pq\020YG\\/\b%\034Y\027E&P\0273j\rP\003\021 \037qXP\bP*Pq\020YGE<\025`\016>jXH\025T+Pi\027]\003T*\0301s\035N\006V+Pf\020U\013Un\023j\rR\023\013n\0135\005";
            packedLength = packed.length();
            chunkLength = '\u0011';
            pos = -1;
            key = 28;
            lastBatch = true;
        }

        strings = strs;
        // Assigned only after the whole table is built.
        DEFAULT_TEXT = strings[0];
    }
}
