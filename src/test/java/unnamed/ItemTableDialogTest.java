package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ItemTableDialogTest {

    /**
     * Depth-first search for the first component of the type. With a text, only buttons whose
     * label equals it match. Returns null when nothing matches.
     */
    private static <T> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (text == null || k instanceof AbstractButton b && text.equals(b.getText())))
                return type.cast(k);
            // A matching subtree is searched twice: once to test it and once to return the result.
            if (k instanceof Container sub && find(sub, type, text) != null) return find(sub, type, text);
        }
        return null;
    }

    /** Opens the dialog on the entity; while it is up, adds a row named {@code name} and presses the button. */
    private static ItemTableDialog addRow(Entity2 entity, String name, String button) throws Exception {
        ItemTableDialog[] dialog = new ItemTableDialog[1];
        // The inner task is queued before setVisible, so it runs from the dialog's own event loop
        // while the dialog is up. The button press closes the dialog, which ends setVisible and
        // lets invokeAndWait return.
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new ItemTableDialog(entity, null);
            SwingUtilities.invokeLater(() -> {
                // The label is matched exactly, leading space included.
                find(dialog[0], AbstractButton.class, " Add").doClick();
                JTable table = find(dialog[0], JTable.class, null);
                ((JTextField) table.getEditorComponent()).setText(name);
                // Stopping the edit commits the typed name to the table before OK or Cancel
                // decides what is kept.
                table.getCellEditor().stopCellEditing();
                find(dialog[0], AbstractButton.class, button).doClick();
            });
            dialog[0].setVisible(true);
        });
        return dialog[0];
    }

    @Test
    void aRowAddedAndNamedIsKeptOnOk() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Entity2 entity = new Entity2();
        assertTrue(addRow(entity, "Target T1", "OK").isConfirmed());
        assertEquals(1, entity.getOptions().size());
        assertEquals("Target T1", entity.getOptions().get(0).getName());
    }

    @Test
    void cancelKeepsNoRow() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Entity2 entity = new Entity2();
        assertFalse(addRow(entity, "Target T1", "Cancel").isConfirmed());
        assertTrue(entity.getOptions().isEmpty());
    }
}
