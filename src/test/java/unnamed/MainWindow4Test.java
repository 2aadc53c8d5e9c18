package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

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
        // Files in subfolders are found too; keys are relative to the scanned folder and use /
        // whatever the platform.
        assertEquals(List.of("scan01.e57", "sub/scan02.ptx"), keys);
        // The first entry is scan01.e57; its settings give the name whole, without its extension,
        // and the extension alone.
        Settings settings = scanner.getResult().getEntries().iterator().next().getValue().getSettings();
        assertEquals("scan01.e57", settings.getString((Object) "name", ""));
        assertEquals("scan01", settings.getString((Object) "baseName", ""));
        assertEquals("e57", settings.getString((Object) "extension", ""));
        assertEquals("2", status.getText());
    }

    @Test
    void theNameFormatOfEveryFileIsCheckedAndCounted(@TempDir Path folder) throws Exception {
        // Skipped without a display, since MainWindow4 is a window.
        assumeFalse(GraphicsEnvironment.isHeadless());
        for (String name : new String[] { "a.e57", "b.ptx", "c.tar.gz", "d.txt" }) {
            Files.createFile(folder.resolve(name));
        }
        MainWindow4 window = new MainWindow4();
        List<Component> all = components(window.getContentPane(), new ArrayList<>());
        ((JTextField) all.stream().filter(c -> c instanceof JTextField).findFirst().get()).setText(folder.toString());
        // ticking and unticking "Only extension:" reads the typed folder again
        JCheckBox only = box(all, "Only extension:");
        only.doClick();
        only.doClick();
        box(all, "Check name format").doClick();
        JButton start = (JButton) all.stream().filter(c -> c instanceof JButton b && b.getText().equals("Start scan")).findFirst().get();
        // The scan finishes within doClick: the button text and output are read right after it.
        start.doClick();
        String output = all.stream().filter(c -> c instanceof JTextArea).map(c -> ((JTextArea) c).getText()).findFirst().get();
        window.dispose();

        // All four files are checked, whatever their extension.
        assertEquals("Checked 4 of 4 files", start.getText());
        // A name with a double extension still passes the check.
        assertTrue(output.contains("File: c.tar.gz -> OK"), output);
        assertEquals(4, output.split("-> OK").length - 1, output);
    }

    private static JCheckBox box(List<Component> all, String text) {
        return (JCheckBox) all.stream().filter(c -> c instanceof JCheckBox b && b.getText().equals(text)).findFirst().get();
    }

    private static List<Component> components(Container parent, List<Component> found) {
        for (Component c : parent.getComponents()) {
            found.add(c);
            if (c instanceof Container container) components(container, found);
        }
        return found;
    }
}
