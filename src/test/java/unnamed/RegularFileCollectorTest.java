package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegularFileCollectorTest {

    @Test
    void collectsOnlyFilesUpToTheDepth(@TempDir Path folder) throws IOException {
        Path file = Files.createFile(folder.resolve("scan.e57"));
        Path sub = Files.createDirectory(folder.resolve("sub"));
        // deeper.e57 lies beyond depth 1, so it is never visited.
        Files.createFile(sub.resolve("deeper.e57"));

        List<File> files = new ArrayList<>();
        // at the depth limit the folder "sub" is handed over as well; it must not be collected
        Files.walkFileTree(folder, EnumSet.noneOf(FileVisitOption.class), 1, new RegularFileCollector(files));

        // Only the top-level file is collected; the folder "sub" is left out.
        assertEquals(List.of(file.toFile()), files);
    }
}
