package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The page export of the 3D view window's document view (it opens the main window MainWindow that hosts it), in a JVM of its own. */
class PageExportTest {

    @TempDir
    static Path dir;

    @BeforeAll
    static void openTheViewFromTheMainWindow() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        AppWindowTest.dir = dir;
        AppWindowTest.openTheViewFromTheMainWindow();
    }

    @AfterAll
    static void closeTheWindows() {
        AppWindowTest.closeTheWindows();
    }

    @Test
    void pageOfTheDocumentViewIsExportedToAFile() throws Exception {
        DocumentDockable document = AppWindowTest.view.getWindow().getDocumentDockable();
        for (int i = 0; i < 50 && document.getPov().getScene() == null; i++) Thread.sleep(100);
        JMenuItem item = AppWindowTest.find(AppWindowTest.view.getWindow().getJMenuBar(), JMenuItem.class, i -> "Export pages...".equals(i.getText())).get(0);
        SwingUtilities.invokeLater(item::doClick);
        JOptionPane name = AppWindowTest.waitFor(JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> {
            name.setInputValue("Front");
            SwingUtilities.getWindowAncestor(name).dispose();
        });
        ImageEditDialog editor = AppWindowTest.waitFor(ImageEditDialog.class);
        java.util.List<JButton> ready = java.util.List.of();
        for (int i = 0; i < 300 && ready.isEmpty(); i++) {
            if (i > 0) Thread.sleep(100);
            ready = AppWindowTest.find(editor, JButton.class, b -> b.getText().startsWith("Save") && b.isEnabled());
        }
        JButton save = ready.get(0);
        SwingUtilities.invokeAndWait(save::doClick);
        Path folder;
        try (java.util.stream.Stream<Path> found = Files.list(Path.of(System.getProperty("user.home")))) {
            folder = found.filter(p -> p.getFileName().toString().startsWith("Export_")).findFirst().orElseThrow();
        }
        try (java.util.stream.Stream<Path> pages = Files.list(folder)) {
            assertTrue(pages.anyMatch(p -> p.getFileName().toString().endsWith("Front.png")), folder.toString());
        }
        SwingUtilities.invokeAndWait(editor::dispose);
    }
}
