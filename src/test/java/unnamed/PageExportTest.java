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
        JButton[] save = new JButton[1];
        assertTrue(StartBehindLicence.until(() -> {
            java.util.List<JProgressBar> progress = AppWindowTest.find(editor, JProgressBar.class, b -> b.getValue() == 100 && !b.isVisible());
            java.util.List<JButton> ready = AppWindowTest.find(editor, JButton.class, b -> b.getText().startsWith("Save") && b.isEnabled());
            save[0] = ready.isEmpty() ? null : ready.get(0);
            return !progress.isEmpty() && save[0] != null;
        }), "the page's render ends");
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(save[0].isEnabled());
            save[0].doClick();
        });
        Path folder;
        try (java.util.stream.Stream<Path> found = Files.list(Path.of(System.getProperty("user.home")))) {
            folder = found.filter(p -> p.getFileName().toString().startsWith("Export_")).findFirst().orElseThrow();
        }
        try (java.util.stream.Stream<Path> pages = Files.list(folder)) {
            assertTrue(pages.anyMatch(p -> p.getFileName().toString().endsWith("Front.png")), folder.toString());
        }
        SwingUtilities.invokeAndWait(editor::dispose);

        // the main window that hosts the export scans the folder chosen in it and then offers its scan report
        Path scans = Files.createDirectories(dir.resolve("scans"));
        Files.writeString(scans.resolve("S001.e57"), "x");
        java.awt.Container main = MainWindow.getInstance().frame.getContentPane();
        JButton choose = AppWindowTest.find(main, JButton.class, b -> "Choose a folder to scan".equals(b.getToolTipText())).get(0);
        SwingUtilities.invokeLater(choose::doClick);
        javax.swing.JFileChooser chooser = AppWindowTest.waitFor(javax.swing.JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(scans.toFile());
            chooser.approveSelection();
        });
        assertTrue(StartBehindLicence.until(() -> !AppWindowTest.find(main, JButton.class, b -> "scanReport".equals(b.getName()) && b.isEnabled()).isEmpty()),
                "the scan report is offered");
    }
}
