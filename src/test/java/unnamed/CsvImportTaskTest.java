package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The CSV import run as a check on the open project: its rows are read and reported; a missing file is refused. */
class CsvImportTaskTest {

    @Test
    void rowsOfTheFileAreImportedAndAMissingFileIsRefused(@TempDir Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        // Windows already open are kept apart, so only this test's dialogs are waited for and
        // disposed.
        java.util.List<Window> before = java.util.List.of(Window.getWindows());
        DefaultContext context = new DefaultContext();
        AppContext3.initialize();
        // Opens a new project in dir, which App.getCurrentProject then returns.
        context.run(Defaults.getInstance(), Pack.create(dir, true), new HashMap<>());
        try {
            // Semicolon-separated: a header row and two data rows.
            Path csv = Files.writeString(dir.resolve("points.csv"), "Name;Label;;;;Category;Link;Description\n"
                    + "P1;Pillar 1;1.0;2.0;3.0;pillar;http://example.org/p1;first\n"
                    + "P2;Pillar 2;4.0;5.0;6.0;pillar;http://example.org/p2;second\n");
            TextStore report = new TextStore();
            CsvImportTask task = new CsvImportTask(App.getCurrentProject(), report);
            task.setPath(csv);
            // The import runs on its own thread because it ends by showing the report dialog,
            // which this thread then closes.
            Thread run = new Thread(task::run);
            run.start();
            // the import ends showing its report: the user closes it
            Window reportDialog = waitForDialog(before);
            SwingUtilities.invokeAndWait(reportDialog::dispose);
            // Waits at most 30 s for the import to finish.
            run.join(30000);
            assertTrue(report.toText().contains(csv.toString()), report.toText());
            // Whitespace is collapsed, so the count ": 2" matches however the report breaks its
            // lines.
            assertTrue(report.toText().replaceAll("\\s+", " ").contains(": 2"), report.toText());

            task.setPath(dir.resolve("missing.csv"));
            assertFalse(task.run());
            assertTrue(task.getMessage().contains("does not exist"), task.getMessage());
        } finally {
            // only this test's windows: another test's licence dialog ends the program when it is disposed
            for (Window w : Window.getWindows()) if (!before.contains(w)) w.dispose();
        }
    }

    private static Window waitForDialog(java.util.List<Window> before) throws Exception {
        // waitFor gives null when no new dialog appears.
        Window shown = StartBehindLicence.waitFor(w -> w instanceof Dialog && !before.contains(w));
        if (shown == null) throw new AssertionError("no report shown");
        return shown;
    }
}
