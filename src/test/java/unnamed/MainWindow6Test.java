package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainWindow6Test {

    /** An E57 file of one 1024-byte page: the header, then the XML section naming the scans. */
    private static Path e57(Path file, String... scans) throws Exception {
        // Scan names go into the XML unescaped, so they must hold no markup characters.
        StringBuilder xml = new StringBuilder("<e57Root type=\"Structure\"><data3D type=\"Vector\">");
        for (String scan : scans) {
            xml.append("<vectorChild type=\"Structure\"><name type=\"String\">").append(scan).append("</name></vectorChild>");
        }
        byte[] text = xml.append("</data3D></e57Root>").toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer page = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        // The header is 48 bytes, so the XML starts at 48 and must fit the remaining 976 bytes of
        // the page.
        page.put("ASTM-E57".getBytes(StandardCharsets.US_ASCII)).putInt(1).putInt(0).putLong(1024).putLong(48)
                .putLong(text.length).putLong(1024).put(text);
        return Files.write(file, page.array());
    }

    @Test
    void scansOfAnE57FileArePagesAndTheExportMovesTheFile(@TempDir Path folder) throws Exception {
        File station = e57(folder.resolve("Station1.e57"), "Station1_scan1", "Station1_scan2").toFile();
        Path output = Files.createDirectory(folder.resolve("output"));

        // One layer per vectorChild, in the XML's order.
        List<LayerConfig> layers = Diagnostics.analyze(station, false).getLayers();
        assertEquals(2, layers.size());
        assertEquals("Station1_scan2", layers.get(1).getScan());

        FilePage page = new FilePage(new PageTablePanel(), station, layers.get(0).getScan(), "Station1", 1, false);
        // doInBackground is called directly, so the move and the log are done on this thread
        // before the asserts.
        new FileExportTask(page, page.getListener(), output).doInBackground();

        // The file is moved, not copied, and export.log in the output folder records the move.
        assertFalse(station.exists());
        assertTrue(Files.exists(output.resolve("Station1.e57")));
        assertEquals(List.of("Station1.e57 moved to Station1.e57"), Files.readAllLines(output.resolve("export.log")));
    }

    @Test
    void startMovesTheDroppedFileIntoTheOutputFolderAndLogsBesideTheProgram(@TempDir Path folder) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        File station = e57(folder.resolve("Station1.e57"), "Station1_scan1").toFile();
        // The folder holding this class's code source location; the program's own log is expected
        // in its logs subfolder.
        Path program = Paths.get(MainWindow6.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
        MainWindow6[] opened = new MainWindow6[1];
        SwingUtilities.invokeAndWait(() -> {
            opened[0] = new MainWindow6();
            // Built and given the file on the event thread.
            opened[0].addFiles(new File[] { station });
        });
        MainWindow6 window = opened[0];
        JToggleButton start = (JToggleButton) components(window.frame.getContentPane(), new ArrayList<>()).stream()
                .filter(c -> c instanceof ToggleIconButton).findFirst().get();

        // the dropped file is read first ("Loading..."), then Start is offered again
        assertTrue(StartBehindLicence.until(() -> start.isEnabled() && start.getText().equals("Start")));
        SwingUtilities.invokeAndWait(start::doClick);
        Path log = folder.resolve("output").resolve("export.log");
        // Polls for up to 300 × 100 ms = 30 s until the log exists and the source file is gone.
        for (int i = 0; i < 300 && !(Files.isRegularFile(log) && station.exists() == false); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(window.frame::dispose);

        assertTrue(Files.exists(folder.resolve("output").resolve("Station1.e57")));
        assertTrue(Files.readString(log).contains("Station1.e57 moved to Station1.e57"));
        // the program's own log goes to the logs folder beside its classes
        assertTrue(Files.isRegularFile(program.resolve("logs").resolve("unnamed.log")));
        // export.log belongs in the output folder; beside the program no directory of that name
        // may appear.
        assertFalse(Files.isDirectory(program.resolve("export.log")));
    }

    private static List<Component> components(Container parent, List<Component> found) {
        for (Component c : parent.getComponents()) {
            found.add(c);
            if (c instanceof Container container) components(container, found);
        }
        return found;
    }
}
