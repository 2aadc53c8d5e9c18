/*
 * File-tree visitor that tests the name of every visited file and directory against one pattern
 * and records each match twice: as an absolute path string and as the Path the walk supplied. Both
 * public lists are filled in the same step, so matchedPaths.get(i) and matchedFiles.get(i)
 * describe the same entry. Entries that cannot be read are printed to standard error and the walk
 * continues.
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

public class GlobPathCollector extends SimpleFileVisitor<Path> {

    private final PathMatcher matcher;
    private int matchCount = 0;
    public List<String> matchedPaths = new ArrayList<String>();
    public List<Path> matchedFiles = new ArrayList<Path>();

    public GlobPathCollector(String pattern) {
        // getPathMatcher parses the decoded prefix and the pattern as one string, so an invalid
        // pattern makes this constructor throw.
        matcher = FileSystems.getDefault().getPathMatcher(
        syntaxPrefix + pattern);
        matchedPaths.clear();
        matchedFiles.clear();
    }

    // Compares the glob pattern against
    // the file or directory name.
    void matchPath(Path file) {
        // Only the last name element is matched, not the full path; a path with no file name, such
        // as a root, never matches.
        Path name = file.getFileName();

        if (name != null && matcher.matches(name)) {
            matchCount++;
            // Adds matched paths to list
            matchedPaths.add(file.toAbsolutePath().toString());
            matchedFiles.add(file);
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
        // Returning CONTINUE lets the walk go past an unreadable entry, so the lists hold only
        // what could be reached.
        System.err.println(exc);
        return FileVisitResult.CONTINUE;
    }
    private static final String syntaxPrefix;

    // Decodes the matcher syntax prefix
    static {
        // Each character is XORed with 73 combined with a position mask that repeats every seven
        // characters.
        char[] value = "%'c\025X".toCharArray();
        int i = 0;
        boolean first = value.length <= 1;
        while (first || i < value.length) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 62;
                    break;
                case 4:
                    mask = 43;
                    break;
                case 5:
                    mask = 93;
                    break;
                default:
                    mask = 61;
                    break;
            }
            value[i] = (char) (value[i] ^ (73 ^ mask));
            i++;
            first = false;
        }
        syntaxPrefix = new String(value).intern();
    }
}
