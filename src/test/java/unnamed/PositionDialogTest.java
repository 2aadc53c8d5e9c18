package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.nio.file.Path;
import java.util.HashMap;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.export.ClassNames;
import app.export.PositionDialog;
import geometry.Vector3;

/** The placement of files imported into the open project: the values given are kept; a non-number counts as 0. */
class PositionDialogTest {

    @Test
    void offsetGivenIsKeptAndANonNumberCountsAsZero(@TempDir Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultContext context = new DefaultContext();
        AppContext3.initialize();
        // The dialog needs a running context: its frame and the open project.
        context.run(Defaults.getInstance(), Pack.create(dir, true), new HashMap<>());
        try {
            PositionDialog[] dialog = new PositionDialog[1];
            SwingUtilities.invokeAndWait(() -> {
                dialog[0] = new PositionDialog(context.getFrame(), null, App.getProject(), ClassNames.IMPORT);
                dialog[0].setOffset(new Vector3(12.5, 7.25, -3));
                dialog[0].setScale(new Vector3(1, 1, 1));
            });
            // The getters return the values set before.
            assertEquals(new Vector3(12.5, 7.25, -3), dialog[0].getOffset());
            assertEquals(new Vector3(1, 1, 1), dialog[0].getScale());
            // the user types a non-number into the field holding 7.25
            SwingUtilities.invokeAndWait(() -> field(dialog[0], "7.25").setText("abc"));
            // Only y, whose field now reads "abc", falls back to 0; x and z keep their values.
            assertEquals(new Vector3(12.5, 0, -3), dialog[0].getOffset());
            // the dialog's default button accepts the values
            SwingUtilities.invokeAndWait(() -> dialog[0].getRootPane().getDefaultButton().doClick());
            // The default button gives result 0 and leaves the offset as it was read.
            assertEquals(0, dialog[0].getResult());
            assertEquals(new Vector3(12.5, 0, -3), dialog[0].getOffset());
        } finally {
            // The main frame is disposed even when an assertion fails.
            context.getHandle().dispose();
        }
    }

    /**
     * The field is found by its shown text, which must equal the value exactly, e.g. "7.25"; null
     * when none matches.
     */
    private static JTextField field(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof JTextField && text.equals(((JTextField) c).getText())) return (JTextField) c;
            if (c instanceof Container) {
                JTextField found = field((Container) c, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
