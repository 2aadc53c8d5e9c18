package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A window beside the owner frame that shows the log of a run. */
public class LogWindow extends JDialog {

    private final JTextArea text = new JTextArea();

    public LogWindow(JFrame owner) {
        super(owner, Localizer.translate("Log"), false);
        text.setEditable(false);
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        setSize(700, 400);
        setLocationRelativeTo(owner);
    }

    public void clear() {
        text.setText("");
    }

    public void append(String message) {
        text.append(message);
        text.setCaretPosition(text.getDocument().getLength());
    }
}
