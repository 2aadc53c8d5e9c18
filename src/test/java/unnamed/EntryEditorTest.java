package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EntryEditorTest {

    private static <T> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (text == null || k instanceof AbstractButton b && text.equals(b.getText())))
                return type.cast(k);
            if (k instanceof Container sub && find(sub, type, text) != null) return find(sub, type, text);
        }
        return null;
    }

    /** Opens the editor on a new node, types the title, chooses a date if asked, and saves; returns the node. */
    private static Child save(String title, boolean chooseDate) throws Exception {
        Workspace workspace = new Workspace(null);
        Child node = new Child(workspace);
        EntryEditor[] editor = new EntryEditor[1];
        SwingUtilities.invokeAndWait(() -> {
            editor[0] = new EntryEditor(workspace, node);
            find(editor[0], JTextField.class, null).setText(title);
            if (chooseDate) {
                SwingUtilities.invokeLater(() -> {
                    for (Window w : Window.getWindows())
                        if (w instanceof DateTimeDialog && w.isShowing()) find(w, AbstractButton.class, "OK").doClick();
                });
                find(editor[0], AbstractButton.class, "Choose date...").doClick();
            }
            find(editor[0], AbstractButton.class, "Save").doClick();
        });
        assertFalse(editor[0].isVisible());
        editor[0].dispose();
        return node;
    }

    @Test
    void theTitleTypedAndTheDateChosenAreKeptOnSave() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Child node = save("Site visit Hall B", true);
        DiaryEntry entry = (DiaryEntry) node.getData();
        assertEquals(Child.TYPE_DIARY, node.getType());
        assertEquals("Site visit Hall B", entry.getTitle());
        assertEquals(entry.getStartDate(), entry.getEndDate());
        // saved without opening the date dialog, the entry keeps its title
        assertEquals("Site visit Hall C", ((DiaryEntry) save("Site visit Hall C", false).getData()).getTitle());
    }
}
