package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import javax.swing.JPanel;

/** The main view of the content area: holds the component the session shows. */
public class ViewModel extends JPanel {

    public ViewModel() {
        super(new BorderLayout());
    }


}
