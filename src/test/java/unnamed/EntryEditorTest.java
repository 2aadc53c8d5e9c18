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

    @Test
    void theTitleTypedAndTheDateChosenAreKeptOnSave() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Workspace workspace = new Workspace(null);
        Child node = new Child(workspace);
        EntryEditor[] editor = new EntryEditor[1];
        SwingUtilities.invokeAndWait(() -> {
            editor[0] = new EntryEditor(workspace, node);
            find(editor[0], JTextField.class, null).setText("Site visit Hall B");
            SwingUtilities.invokeLater(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof DateTimeDialog && w.isShowing()) find(w, AbstractButton.class, "OK").doClick();
            });
            find(editor[0], AbstractButton.class, "Choose date...").doClick();
            find(editor[0], AbstractButton.class, "Save").doClick();
        });
        DiaryEntry entry = (DiaryEntry) node.getData();
        assertEquals(Child.TYPE_DIARY, node.getType());
        assertEquals("Site visit Hall B", entry.getTitle());
        assertEquals(entry.getStartDate(), entry.getEndDate());
        assertFalse(editor[0].isVisible());
        editor[0].dispose();
    }

    @Test
    void anEntrySavedWithoutChoosingADateKeepsItsTitle() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Workspace workspace = new Workspace(null);
        Child node = new Child(workspace);
        EntryEditor[] editor = new EntryEditor[1];
        SwingUtilities.invokeAndWait(() -> {
            editor[0] = new EntryEditor(workspace, node);
            find(editor[0], JTextField.class, null).setText("Site visit Hall C");
            find(editor[0], AbstractButton.class, "Save").doClick();
        });
        assertEquals("Site visit Hall C", ((DiaryEntry) node.getData()).getTitle());
        assertFalse(editor[0].isVisible());
        editor[0].dispose();
    }
}
