package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Collects the files found under a folder (all levels), for the configuration steps that follow. */
public final class DirectoryScanner {
    private static List<Path> files = Collections.emptyList();

    private DirectoryScanner() {
    }

    /** Scans the folder and keeps its regular files, sorted by path. */
    public static List<Path> scanDirectory(String directory) {
        Path root = Paths.get(directory);
        if (!Files.isDirectory(root)) {
            files = Collections.emptyList();
            return files;
        }
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return files;
    }

    public static List<Path> getFiles() {
        return new ArrayList<>(files);
    }
}
