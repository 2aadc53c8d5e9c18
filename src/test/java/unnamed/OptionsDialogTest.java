package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class OptionsDialogTest {

    /**
     * Depth-first search for the first button whose text equals the given text exactly; null when
     * no button in the tree matches.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton b && text.equals(b.getText())) return b;
            if (k instanceof Container sub && button(sub, text) != null) return button(sub, text);
        }
        return null;
    }

    @Test
    void theExportOptionsTickedAreKeptOnOk() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // One-element arrays let the lambdas hand values back to the test thread after
        // invokeAndWait returns.
        OptionsDialog[] dialog = new OptionsDialog[1];
        int[] result = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new OptionsDialog(null);
            // showRelativeTo returns only once the dialog is closed, so the clicks are queued to
            // run while it is open, with OK clicked last.
            SwingUtilities.invokeLater(() -> {
                button(dialog[0], "Scans").doClick();
                button(dialog[0], "Alternate").doClick();
                button(dialog[0], "OK").doClick();
            });
            result[0] = dialog[0].showRelativeTo(null);
        });
        assertEquals(JOptionPane.YES_OPTION, result[0]);
        // Only the ticked option counts as selected, and ticking one turns the default selection
        // off.
        assertTrue(dialog[0].isOptionSelected("scans_0581528606"));
        assertFalse(dialog[0].isOptionSelected("points_5653138274"));
        assertFalse(dialog[0].isDefaultSelected());
    }

    @Test
    void cancelGivesTheCancelOption() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        int[] result = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            OptionsDialog dialog = new OptionsDialog(null);
            // Cancel is queued before the dialog opens, for the same reason as the clicks above.
            SwingUtilities.invokeLater(() -> button(dialog, "Cancel").doClick());
            result[0] = dialog.showRelativeTo(null);
        });
        assertEquals(JOptionPane.CANCEL_OPTION, result[0]);
    }
}
