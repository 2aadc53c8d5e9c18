package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExporterTest {

    @Test
    void exportedFileHoldsTheSettingsPassed(@TempDir Path folder) throws Exception {
        DocumentRoot root = new DocumentRoot(false, null);
        DocumentInfo document = new DocumentInfo();
        document.setName("Bridge", false);
        root.setInfo(document);
        Settings settings = new Settings();
        settings.putValue("units", "metre");
        File file = folder.resolve("Bridge.prj").toFile();
        File tempDir = Files.createDirectory(folder.resolve("tmp")).toFile();

        // get() waits until the export is finished; progress updates are ignored.
        DialogResult result = Exporter.export(file, "Bridge", tempDir, root, "bridge.doc", 0L, null, settings, "surveyor",
                "R-17", "C-3", (progress, status) -> { }, "Pending").get();

        // FILEOK is the status expected for a written file.
        assertEquals(ExportStatus.FILEOK, result.getStatus());
        String xml = Files.readString(file.toPath());
        assertTrue(xml.contains("<request>R-17</request>"), xml);
        assertTrue(xml.contains("<recipient>C-3</recipient>"), xml);
        assertTrue(xml.contains("<flags>Pending</flags>"), xml);
        // Each settings entry is written as an entry element keyed by attribute.
        assertTrue(xml.contains("<entry key=\"units\">metre</entry>"), xml);
        assertTrue(xml.contains("<profile>surveyor</profile>"), xml);
        // The document name is written as an attribute, not as an element.
        assertTrue(xml.contains("name=\"Bridge\""), xml);
    }
}
