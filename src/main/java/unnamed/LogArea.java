package unnamed;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** A text area that shows log lines as they come, from any thread. */
public class LogArea extends JTextArea {

    public LogArea() {
        setEditable(false);
    }

    public void addText(String text) {
        addText(text, true);
    }

    /** Appends the text; scrolls to it when asked. */
    public void addText(String text, boolean scroll) {
        if (SwingUtilities.isEventDispatchThread()) {
            append(text);
            if (scroll) {
                setCaretPosition(getDocument().getLength());
            }
        } else {
            SwingUtilities.invokeLater(() -> addText(text, scroll));
        }
    }

    public void addLine(String line) {
        addText(line + "\n");
    }

    public void appendLine(String line) {
        addLine(line);
    }
}
