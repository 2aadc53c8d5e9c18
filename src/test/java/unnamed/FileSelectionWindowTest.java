package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSelectionWindowTest {

    @Test
    void theFilesOfTheFolderAreWrittenToItsConfiguration(@TempDir Path folder) throws Exception {
        Path scan = Files.createDirectories(folder.resolve("scan").resolve("sub"));
        Files.writeString(folder.resolve("scan").resolve("s1.scene"), "a");
        Files.writeString(scan.resolve("s2.dat"), "b");
        String output = folder.resolve("out").resolve("scan.properties").toString();

        PropertiesManager.initialize();
        DirectoryScanner.scanDirectory(folder.resolve("scan").toString());
        ConfigLoader.applyReplacements();
        File config = PropertiesManager.createConfigFile(output);
        ConfigWriter.write(config);

        Properties written = new Properties();
        try (InputStream in = new FileInputStream(config)) {
            written.load(in);
        }
        assertEquals(2, written.size());
        assertEquals(scan.resolve("s2.dat").toAbsolutePath().toString().replace('\\', '/'), written.getProperty("s2.dat"));
    }

    private static void texts(Container c, List<String> found) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTextField field) found.add(field.getText());
            if (k instanceof Container sub) texts(sub, found);
        }
    }

    @Test
    void theConfigurationIsProposedBesideTheFolderGivenAtTheStart(@TempDir Path folder) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        List<String> found = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // the path the program is started with, as main hands it on
            FileSelectionWindow window = new FileSelectionWindow(folder.resolve("scan").toString());
            texts(window.getContentPane(), found);
            window.dispose();
        });
        assertTrue(found.contains(folder.resolve("config.properties").toString()), found.toString());
    }
}
