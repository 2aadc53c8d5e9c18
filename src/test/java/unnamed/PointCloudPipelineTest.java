package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PointCloudPipelineTest {

    @Test
    void indexesThePointsOfTheInputFiles(@TempDir Path folder) throws Exception {
        Path input = Files.createDirectory(folder.resolve("in"));
        for (String name : new String[] { "a", "b" }) {
            // Each file starts with its point count, 250, followed by one line per point.
            StringBuilder points = new StringBuilder("250\n");
            for (int i = 0; i < 250; i++) {
                // x = i % 10, y = i / 10 % 10, z = i % 3, so every point lies within 0..9, 0..9
                // and 0..2; two files give 500 points.
                points.append(i % 10).append(' ').append(i / 10 % 10).append(' ').append(i % 3).append(" 0 255 0 0\n");
            }
            Files.writeString(input.resolve(name + ".pts"), points);
        }
        // the settings PointCloudPipeline.main makes
        Config config = new Config();
        config.inputPath = input;
        config.outputDir = folder.resolve("out");
        config.indexType = IndexType.LOCATORS;
        config.leafCapacity = 200;
        config.leafThreshold = 200;
        config.filterSize = 0.003f;
        config.maxThreads = 2;
        // Thread-safe list, since with two threads the messages may arrive from more than one
        // thread.
        List<String> messages = new CopyOnWriteArrayList<>();

        // runSync returns null when the run succeeds.
        assertNull(new PointCloudPipeline(config).runSync(new Tracker(), messages::add));

        assertTrue(messages.contains("500 points indexed"), messages.toString());
        assertTrue(messages.contains("500 points written"), messages.toString());
        // tree.bin is text and records the leaf capacity of 200.
        assertTrue(Files.readString(config.outputDir.resolve("tree.bin")).contains("\"capacity\": 200"));
        // the data file: the store header, one record for the root, then the 500 points of 20 bytes
        assertEquals(22 + 4 + 16 + 500 * 20, Files.size(config.outputDir.resolve("data.bin")));
    }
}
