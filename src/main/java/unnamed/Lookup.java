package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JOptionPane;

/** File and folder helpers: well-known folders, checks before writing, searching and naming files. */
public final class Lookup {

    public static final Path EMPTY_PATH = Paths.get("");
    public static final Path workingDir = Paths.get(System.getProperty("user.dir"));
    public static final Path base = workingDir;
    public static final Path baseDir = Paths.get(System.getProperty("user.home"));
    public static final Path root = baseDir;
    public static final Path DEFAULT_PATH = baseDir;

    private static LookupEntry[] entries;

    private Lookup() {
    }

    public static LookupEntry[] entries() {
        return entries;
    }

    /** The folder for temporary work files. */
    public static Path workFolder() {
        return Paths.get(System.getProperty("java.io.tmpdir"));
    }

    public static Path toPath(String text) {
        // A null text gives the empty path instead of throwing. Surrounding spaces are trimmed so
        // they do not become part of the name.
        return text == null ? EMPTY_PATH : Paths.get(text.trim());
    }

    public static String toResourceName(Path path) {
        return path.toString().replace(File.separatorChar, '/');
    }

    public static String stripSuffix(String name, String suffix) {
        // The suffix is matched without regard to case, so "photo.JPG" with ".jpg" gives "photo".
        // A null name or suffix returns the name unchanged.
        if (name != null && suffix != null && name.toLowerCase().endsWith(suffix.toLowerCase())) {
            return name.substring(0, name.length() - suffix.length());
        }
        return name;
    }

    /** A file name without its extension. */
    public static String displayName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // The test is dot > 0, so a name that starts with its only dot, such as ".profile", is
        // kept whole. "a.tar.gz" gives "a.tar".
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    public static String nameOf(Path path) {
        return displayName(path.getFileName().toString());
    }

    /** The path as text, cut in the middle to at most max characters. */
    public static String shorten(Path path, int max) {
        String text = String.valueOf(path);
        // Below 5 there is no room for "..." plus some text on each side, so the text is returned
        // uncut. For max 10, head is 3 and tail is 4, as in "abc...wxyz".
        if (text.length() <= max || max < 5) {
            return text;
        }
        int head = (max - 3) / 2;
        int tail = max - 3 - head;
        return text.substring(0, head) + "..." + text.substring(text.length() - tail);
    }

    /** The date the file was made, or the given date when it cannot be read. */
    public static Date captureDate(Path path, Date fallback) {
        try {
            BasicFileAttributes attributes = Files.readAttributes(path, BasicFileAttributes.class);
            return new Date(attributes.creationTime().toMillis());
        } catch (IOException | RuntimeException e) {
            return fallback;
        }
    }

    public static boolean createDirectories(Path directory) {
        if (directory == null) {
            return false;
        }
        try {
            Files.createDirectories(directory);
            return true;
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    /** Makes the folder the file goes in. */
    public static boolean ensureDirectories(Path file) {
        // The path is made absolute so that a bare file name still has a parent (the working
        // folder).
        return createDirectories(file.toAbsolutePath().getParent());
    }

    /** Makes the folder of the file so that it can be written. */
    public static boolean prepareFile(File file) {
        File parent = file.getAbsoluteFile().getParentFile();
        // A file with no parent counts as ready. If mkdirs fails, the result is false.
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    /** Makes the folder of the file and, when asked, checks that the file can be read (the file itself is kept). */
    public static boolean prepare(File file, boolean mustRead) {
        boolean ready = prepareFile(file);
        return mustRead ? ready && file.canRead() : ready;
    }

    /** Whether the folder exists (or is made when create is set) and can be written. */
    public static boolean prepareFolder(Path folder, boolean create) {
        File dir = folder.toFile();
        // The result of createDirectories is not used. The checks below decide the outcome either
        // way.
        if (!dir.exists() && create) {
            createDirectories(folder);
        }
        return dir.isDirectory() && dir.canWrite();
    }

    public static boolean isWritable(File file) {
        // A file that does not exist yet counts as writable when its folder is a writable folder.
        return file.exists() ? file.canWrite() : isUsableDirectory(file.getAbsoluteFile().getParentFile().toPath());
    }

    /** Whether the file can be written: it is writable, or its folder is. */
    public static boolean isUsable(File file) {
        return file != null && isWritable(file);
    }

    public static boolean isUsable(Path path, boolean mustExist) {
        if (path == null || (mustExist && !Files.exists(path))) {
            return false;
        }
        return isUsable(path.toFile());
    }

    public static boolean isUsableDirectory(Path directory) {
        return directory != null && Files.isDirectory(directory) && Files.isWritable(directory);
    }

    /** Whether the folder can take output: it is a writable folder or can be made. */
    public static boolean isValidTarget(Path target) {
        if (target == null || target.toString().isEmpty()) {
            return false;
        }
        if (Files.exists(target)) {
            return isUsableDirectory(target);
        }
        Path parent = target.toAbsolutePath().getParent();
        // Climb to the nearest folder that exists. Missing folders would be made below it, so it
        // must be writable.
        while (parent != null && !Files.exists(parent)) {
            parent = parent.getParent();
        }
        return parent != null && isUsableDirectory(parent);
    }

    /** Makes the target folder; a folder that holds files is only used when the user agrees (if asked). */
    public static boolean confirmTarget(Path target, boolean ask) throws IOException {
        // A missing target is made without asking. Failing to make it throws.
        if (!Files.exists(target)) {
            Files.createDirectories(target);
            return true;
        }
        if (!Files.isDirectory(target)) {
            return false;
        }
        if (ask && !isEmptyFolder(target)) {
            int answer = JOptionPane.showConfirmDialog(null,
                    Localizer.translate("The folder is not empty. Write into it anyway?") + "\n" + target,
                    Localizer.translate("Confirm"), JOptionPane.YES_NO_OPTION);
            return answer == JOptionPane.YES_OPTION;
        }
        return true;
    }

    public static boolean isEmptyFolder(Path folder) {
        try (Stream<Path> children = Files.list(folder)) {
            return !children.findAny().isPresent();
        } catch (IOException e) {
            // A folder that cannot be listed counts as not empty, so confirmTarget asks about it.
            return false;
        }
    }

    /** Deletes the folder; with recursive, all it holds goes too, else only an empty folder is deleted. */
    public static boolean deleteFolder(Path folder, boolean recursive) {
        if (!Files.exists(folder)) {
            return true;
        }
        try {
            if (!recursive) {
                // Files.delete fails on a folder that still holds entries. That failure is logged
                // and gives false.
                Files.delete(folder);
                return true;
            }
            List<Path> paths = new ArrayList<>();
            try (Stream<Path> walk = Files.walk(folder)) {
                // In reverse order a path comes before the folder that holds it, so each folder is
                // empty by the time it is deleted. The paths are gathered first so the walk is
                // closed before deleting.
                walk.sorted(Comparator.reverseOrder()).forEach(paths::add);
            }
            for (Path p : paths) {
                Files.delete(p);
            }
            return true;
        } catch (IOException | java.io.UncheckedIOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    /** The files in the folder (and below it when recursive) that match the extension. */
    public static List<File> findFiles(File folder, Extension filter, boolean recursive) {
        List<File> found = new ArrayList<>();
        // listFiles gives null for a non-folder or an unreadable folder, which yields an empty
        // list.
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) {
            return found;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (recursive) {
                    found.addAll(findFiles(child, filter, true));
                }
            } else if (filter == null || filter.matches(child)) {
                found.add(child);
            }
        }
        return found;
    }
}
