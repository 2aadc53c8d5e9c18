package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSelectionWindowTest {

    @Test
    void theFilesOfTheFolderAreWrittenToItsConfiguration(@TempDir Path folder) throws Exception {
        Path scan = Files.createDirectories(folder.resolve("scan").resolve("sub"));
        Files.writeString(folder.resolve("scan").resolve("s1.scene"), "a");
        Files.writeString(scan.resolve("s2.dat"), "b");
        String output = folder.resolve("out").resolve("scan.properties").toString();

        // Shared state is set up before scanning; the scan's result, after replacements, is what
        // ConfigWriter writes.
        PropertiesManager.initialize();
        DirectoryScanner.scanDirectory(folder.resolve("scan").toString());
        ConfigLoader.applyReplacements();
        // The "out" folder does not exist before this call.
        File config = PropertiesManager.createConfigFile(output);
        ConfigWriter.write(config);

        Properties written = new Properties();
        try (InputStream in = new FileInputStream(config)) {
            written.load(in);
        }
        // Both files, one inside a sub-folder, are keyed by file name; values are absolute paths
        // with forward slashes.
        assertEquals(2, written.size());
        assertEquals(scan.resolve("s2.dat").toAbsolutePath().toString().replace('\\', '/'), written.getProperty("s2.dat"));
    }
}
