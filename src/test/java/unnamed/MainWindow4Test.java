package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainWindow4Test {

    @Test
    void scanOfAFolderGivesEachFileWithTheSettingsOfItsName(@TempDir Path folder) throws Exception {
        Files.createFile(folder.resolve("scan01.e57"));
        Files.createDirectory(folder.resolve("sub"));
        Files.createFile(folder.resolve("sub").resolve("scan02.ptx"));
        JLabel status = new JLabel();

        FileScanner scanner = new FileScanner(folder.toFile(), status, null, null);
        scanner.scan(folder.toFile());

        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, FileEntry> entry : scanner.getResult().getEntries()) {
            keys.add(entry.getKey());
        }
        assertEquals(List.of("scan01.e57", "sub/scan02.ptx"), keys);
        Settings settings = scanner.getResult().getEntries().iterator().next().getValue().getSettings();
        assertEquals("scan01.e57", settings.getString((Object) "name", ""));
        assertEquals("scan01", settings.getString((Object) "baseName", ""));
        assertEquals("e57", settings.getString((Object) "extension", ""));
        assertEquals("2", status.getText());
    }
}
