/*
 * File-tree visitor that tests the name of every visited file and directory against one pattern
 * and keeps the absolute path of each match as a string in a public list. The constructor builds
 * the matcher from the decoded syntax prefix plus the caller's pattern. Both visitFile and
 * preVisitDirectory feed matchPath. Failures are printed to standard error without stopping the
 * walk.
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

public class GlobNameCollector extends SimpleFileVisitor<Path> {

    private final PathMatcher matcher;
    private int matchCount = 0;
    public List<String> matchedPaths = new ArrayList<String>();

    /**
     * getPathMatcher parses the prefix and pattern as one string, so an invalid pattern makes this
     * constructor throw.
     */
    public GlobNameCollector(String pattern) {
        matcher = FileSystems.getDefault().getPathMatcher(
        syntaxPrefix + pattern);
        matchedPaths.clear();
    }

    // Compares the glob pattern against
    // the file or directory name.
    void matchPath(Path file) {
        // Only the last name element is matched, so the pattern is tested against a bare name and
        // not the full path; a path with no file name, such as a root, is skipped.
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
        // Directories are matched too, so a directory with a matching name is listed along with
        // any matching entries inside it.
        matchPath(dir);
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFileFailed(Path file, IOException exc) {
        System.err.println(exc);
        return FileVisitResult.CONTINUE;
    }
    private static final String syntaxPrefix;

    // Decodes the matcher syntax prefix
    static {
        // Each character is XORed with 69 combined with a position mask that repeats every seven
        // characters.
        char[] value = "mk>\027`".toCharArray();
        int i = 0;
        boolean first = value.length <= 1;
        while (first || i < value.length) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 48;
                    break;
                case 4:
                    mask = 31;
                    break;
                case 5:
                    mask = 41;
                    break;
                default:
                    mask = 113;
                    break;
            }
            value[i] = (char) (value[i] ^ (69 ^ mask));
            i++;
            first = false;
        }
        syntaxPrefix = new String(value).intern();
    }
}
