package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainFrame5Test {

    private static void scanFolder(Path folder, String loc, int tiles) throws Exception {
        Files.createDirectories(folder.resolve("IMG"));
        Files.writeString(folder.resolve(folder.getFileName() + ".loc"), loc);
        for (int i = 1; i <= tiles; i++) {
            Files.writeString(folder.resolve("IMG").resolve(folder.getFileName() + "_tile" + i + ".tif"), "x");
        }
    }

    @Test
    void scanFoldersAreValidatedAndTheMapWritten(@TempDir Path source) throws Exception {
        scanFolder(source.resolve("site").resolve("S001"), "type=raster\nwidth=2048\nheight=1024\n", 3);
        scanFolder(source.resolve("S002"), "type=raster\nwidth=2048\nheight=2048\n", 2);
        scanFolder(source.resolve("S003"), "type=raster\nwidth=2048\nheight=1024\n", 0);

        List<File> folders = FileWalker.listFilesRecursive(source.toFile());
        Map<File, Boolean> map = new LinkedHashMap<>();
        for (File folder : folders) {
            map.put(folder, Arrays.stream(new FolderValidator(folder).validate()).allMatch(Objects::isNull));
        }
        File index = source.resolve("index.csv").toFile();
        new MapWriter(index).write(map);

        assertEquals(3, folders.size());
        List<String> lines = Files.readAllLines(index.toPath());
        assertEquals(3, lines.size());
        assertTrue(lines.contains(source.resolve("site").resolve("S001") + ";true"));
        assertTrue(lines.contains(source.resolve("S002") + ";false"));
        // an image folder that holds no image yet is a folder with missing images
        assertTrue(lines.contains(source.resolve("S003") + ";false"));
    }

    @Test
    void startLeavesTheWindowFreeAndShowsTheWrittenIndexWhenDone(@TempDir Path source) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        scanFolder(source.resolve("S001"), "type=raster\nwidth=2048\nheight=1024\n", 3);
        Path index = source.resolve("index.csv");
        MainFrame5 frame = new MainFrame5(source.toString(), index.toString());
        JButton start = StartBehindLicence.find(frame.getContentPane(), JButton.class).stream()
                .filter(b -> "Start".equals(b.getText())).findFirst().get();
        try {
            // the click returns to the window at once: the walk runs beside it
            assertTimeoutPreemptively(Duration.ofSeconds(10), () -> SwingUtilities.invokeAndWait(start::doClick));
            Window shown = StartBehindLicence.waitFor(w -> w instanceof ProgressDialog);
            assertTrue(shown != null, "the result is shown");
            assertEquals(List.of(source.resolve("S001") + ";true"), Files.readAllLines(index));
            SwingUtilities.invokeAndWait(shown::dispose);
        } finally {
            frame.dispose();
        }
    }
}
