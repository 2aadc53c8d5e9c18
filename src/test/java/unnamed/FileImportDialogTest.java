package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The file import dialog on the open project: its Import button is offered for existing files only. */
class FileImportDialogTest {

    @Test
    void importIsOfferedForExistingFilesOnly(@TempDir Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultContext context = new DefaultContext();
        // Set up before the context runs on the project and the dialog is built.
        AppContext3.initialize();
        // The project is created in the temp folder, where the files to import also go.
        context.run(Defaults.getInstance(), Pack.create(dir, true), new HashMap<>());
        Path first = Files.writeString(dir.resolve("tri.obj"), "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n");
        Path second = Files.writeString(dir.resolve("quad.obj"), "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nf 1 2 3 4\n");
        FileImportDialog[] dialog = new FileImportDialog[1];
        try {
            // The dialog is built and changed only on the event thread; the button state is read
            // once invokeAndWait returns.
            SwingUtilities.invokeAndWait(() -> dialog[0] = new FileImportDialog(context.getFrame(),
                    new ApplicationContext(context), Defaults.getInstance()));
            JTextField paths = find(dialog[0], JTextField.class, null);
            JButton importButton = find(dialog[0], JButton.class, "Import");
            SwingUtilities.invokeAndWait(() -> {
                // Several paths go in one field, separated by ';'; both exist here.
                paths.setText(first + ";" + second);
                // The button state is recomputed by updateImportButton after each change of the
                // field.
                dialog[0].updateImportButton();
            });
            assertTrue(importButton.isEnabled());
            SwingUtilities.invokeAndWait(() -> {
                paths.setText(dir.resolve("missing.obj").toString());
                dialog[0].updateImportButton();
            });
            assertFalse(importButton.isEnabled());
        } finally {
            if (dialog[0] != null) dialog[0].dispose();
            // The application window is disposed even when an assertion fails.
            context.getHandle().dispose();
        }
    }

    /**
     * With text given, every match of the type is cast to JButton, so pass text only when
     * searching for buttons. Returns null when nothing matches.
     */
    private static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((JButton) c).getText()))) return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
