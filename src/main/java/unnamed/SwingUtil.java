package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Consumer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/** Small Swing helpers. */
public final class SwingUtil {

    private static String[] state;

    private SwingUtil() {
    }

    /** Calls the handler on every change of the component's text. */
    public static void onChange(JTextComponent component, Consumer<DocumentEvent> handler) {
        component.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                handler.accept(e);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                handler.accept(e);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                handler.accept(e);
            }
        });
    }

    /** Enables or disables the component and everything inside it. */
    public static void setEnabledRecursively(Component component, boolean enabled) {
        component.setEnabled(enabled);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                setEnabledRecursively(child, enabled);
            }
        }
    }

    /** The state strings of the dialogs; null until set. */
    public static String[] getState() {
        return state;
    }

}
