/*
 * File-tree visitor that tests the name of every visited file and directory against one pattern
 * and keeps the absolute path of each match as a string in a public list. It differs from a plain
 * collector in how it reports failures. An unreadable entry goes to the shared logger when one is
 * set, and also to standard output when there is no logger or there are no watchers. In every case
 * the walk continues.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

public class LoggingGlobCollector extends SimpleFileVisitor<Path> {

    private final PathMatcher matcher;
    private int matchCount = 0;
    public List<String> matchedPaths = new ArrayList<String>();

    /**
     * getPathMatcher parses the decoded prefix and the pattern as one string, so an invalid
     * pattern makes this constructor throw.
     */
    public LoggingGlobCollector(String pattern) {
        matcher = FileSystems.getDefault().getPathMatcher(
        syntaxPrefix + pattern);
        matchedPaths.clear();
    }

    // Compares the glob pattern against
    // the file or directory name.
    void matchPath(Path file) {
        // Only the last name element is matched, not the full path; a path with no file name, such
        // as a root, is skipped.
        Path name = file.getFileName();

        if (name != null && matcher.matches(name)) {
            matchCount++;
            // Adds matched paths to list
            matchedPaths.add(file.toAbsolutePath().toString());
        }
    }

    public void finish() {
    }

    @Override
    public FileVisitResult visitFile(Path file,
            BasicFileAttributes attrs) {
        matchPath(file);
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult preVisitDirectory(Path dir,
            BasicFileAttributes attrs) {
        matchPath(dir);
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFileFailed(Path file, IOException exc) {

        // The watchers are fetched only to decide whether a logged error is also printed to
        // standard output; when a logger is set and watchers are present, the error is only
        // logged.
        ObservableBase[] watchers = WatcherRegistry.watchers();
        if (Log.logger != null) {

            Log.logger.error(exc);
            if (watchers == null) {

                System.out.println(exc);
            }
        } else {

            System.out.println(exc);
        }
        return FileVisitResult.CONTINUE;
    }
    private static final String syntaxPrefix;

    // Decodes the matcher syntax prefix
    static {
        // Each character is XORed with 91 combined with a position mask that repeats every seven
        // characters.
        char[] value = "B\034/\0035".toCharArray();
        int i = 0;
        boolean first = value.length <= 1;
        while (first || i < value.length) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 126;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 27;
                    break;
                case 3:
                    mask = 58;
                    break;
                case 4:
                    mask = 84;
                    break;
                case 5:
                    mask = 33;
                    break;
                default:
                    mask = 56;
                    break;
            }
            value[i] = (char) (value[i] ^ (91 ^ mask));
            i++;
            first = false;
        }
        syntaxPrefix = new String(value).intern();
    }
}
