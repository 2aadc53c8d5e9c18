package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The main window's toolbar button writes the report of the window's items to the file the user picks. */
class MainWindowExportReportTest {

    @Test
    void exportButtonWritesTheItemsReport(@TempDir Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultContext context = new DefaultContext();
        AppContext3.initialize();
        context.run(Defaults.getInstance(), Pack.create(dir, true), new HashMap<>());
        MainWindow5 window = MainWindow5.getInstance();
        try {
            Project project = App.getCurrentProject();
            SwingUtilities.invokeAndWait(() -> {
                for (String name : new String[] { "Pillar A", "Pillar B" }) {
                    Entity2 item = new Entity2(context, project);
                    item.setName(name, false);
                    project.getCounter().insert(item, null, new InsertOptions(true, false, false), true, -1, null);
                }
                project.getRoot().fire(ArtifactEvent.ITEM_ADDED, project, false);
            });
            SwingUtilities.invokeAndWait(() -> { });
            JButton export = find(window.getContentPane(), JButton.class, ExportReportAction.class);
            SwingUtilities.invokeLater(export::doClick);
            JFileChooser chooser = find(waitFor(JFileChooser.class), JFileChooser.class, null);
            Path report = dir.resolve("items.csv");
            SwingUtilities.invokeAndWait(() -> {
                chooser.setSelectedFile(report.toFile());
                chooser.approveSelection();
            });
            JOptionPane saved = find(waitFor(JOptionPane.class), JOptionPane.class, null);
            SwingUtilities.invokeAndWait(() -> saved.setValue(JOptionPane.NO_OPTION));
            List<String> lines = Files.readAllLines(report);
            assertEquals(3, lines.size());
            assertEquals("Pillar A", lines.get(1).split(";")[0]);
            assertEquals("Pillar B", lines.get(2).split(";")[0]);
        } finally {
            context.getHandle().dispose();
        }
    }

    private static Window waitFor(Class<?> content) throws Exception {
        Window shown = StartBehindLicence.waitFor(w -> w instanceof Dialog && find(w, content, null) != null);
        if (shown == null) throw new AssertionError("no dialog with " + content.getSimpleName());
        return shown;
    }

    private static <T> T find(Container root, Class<T> type, Class<?> action) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (action == null || action.isInstance(((JButton) c).getAction()))) return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, action);
                if (found != null) return found;
            }
        }
        return null;
    }
}
