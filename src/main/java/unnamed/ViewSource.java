package unnamed;

import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A view of the content area that shows the source text of the session's document. */
public class ViewSource extends JPanel {
    private final JTextArea text = new JTextArea(10, 40);

    public ViewSource() {
        super(new BorderLayout());
        text.setEditable(false);
        add(new JScrollPane(text), BorderLayout.CENTER);
    }


}
