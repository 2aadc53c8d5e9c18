package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A debug view of the content area: shows the state of the session as text. */
public class DebugViewModel extends JPanel {
    private final Session session;
    private final JTextArea text = new JTextArea(10, 40);

    public DebugViewModel(Session session) {
        super(new BorderLayout());
        this.session = session;
        text.setEditable(false);
        add(new JScrollPane(text), BorderLayout.CENTER);
        refresh();
    }


    public void refresh() {
        text.setText(String.valueOf(session));
    }
}
