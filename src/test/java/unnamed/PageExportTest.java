package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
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
        StartBehindLicence.until(() -> document.getPov().getScene() != null);
        JMenuItem item = AppWindowTest.find(AppWindowTest.view.getWindow().getJMenuBar(), JMenuItem.class, i -> "Export pages...".equals(i.getText())).get(0);
        SwingUtilities.invokeLater(item::doClick);
        JOptionPane name = AppWindowTest.waitFor(JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> {
            name.setInputValue("Front");
            SwingUtilities.getWindowAncestor(name).dispose();
        });
        ImageEditDialog editor = AppWindowTest.waitFor(ImageEditDialog.class);
        // the page is rendered in the background ("Saving..." while it starts): the editor is ready when its progress
        // bar has run to the end and is hidden, its Save button offered
        JProgressBar progress = AppWindowTest.find(editor, JProgressBar.class, b -> true).get(0);
        JButton save = AppWindowTest.find(editor, JButton.class, b -> b.getText().startsWith("Save")).get(0);
        assertTrue(StartBehindLicence.until(() -> progress.getValue() == 100 && !progress.isVisible() && save.isEnabled()),
                "the page's render ends");
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(save.isEnabled());
            save.doClick();
        });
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
