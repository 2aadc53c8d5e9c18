package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextDialogTest {

    private static <T> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (text == null || k instanceof AbstractButton b && text.equals(b.getText())))
                return type.cast(k);
            if (k instanceof Container sub && find(sub, type, text) != null) return find(sub, type, text);
        }
        return null;
    }

    @Test
    void theDetailsOpenOnTheButtonAndOkCloses() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        TextDialog[] dialog = new TextDialog[1];
        boolean[] detailsShown = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new TextDialog("Export", "3 scans exported.", "Station1\nStation2\nStation3", null);
            SwingUtilities.invokeLater(() -> {
                find(dialog[0], AbstractButton.class, "Details >>").doClick();
                detailsShown[0] = find(dialog[0], JScrollPane.class, null).isVisible();
                find(dialog[0], AbstractButton.class, "OK").doClick();
            });
            dialog[0].setVisible(true);
        });
        assertEquals("3 scans exported.", find(dialog[0], JTextArea.class, null).getText());
        assertTrue(detailsShown[0]);
        assertFalse(dialog[0].isVisible());
        dialog[0].dispose();
    }

    @Test
    void theDetailsAreSavedBesideTheDataFolder(@TempDir Path folder) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        new AppContext(folder, folder.resolve("data"));
        TextDialog dialog = new TextDialog("Report", "Done.", "Station1 registered", null);
        dialog.saveToFile("report");
        dialog.dispose();
        try (Stream<Path> files = Files.list(folder)) {
            Path saved = files.filter(f -> f.getFileName().toString().startsWith("report")).findFirst().orElseThrow();
            assertTrue(saved.toString().endsWith(".txt"));
            assertEquals(List.of("Station1 registered"), Files.readAllLines(saved));
        }
    }
}
