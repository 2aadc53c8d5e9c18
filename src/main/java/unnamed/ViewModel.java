package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import javax.swing.JPanel;

/** The main view of the content area: holds the component the session shows. */
public class ViewModel extends JPanel {
    private Component view;

    public ViewModel() {
        super(new BorderLayout());
    }

    public Component getView() {
        return view;
    }

    /** Shows the component in place of the previous one. */
    public void setView(Component view) {
        if (this.view != null) remove(this.view);
        this.view = view;
        if (view != null) add(view, BorderLayout.CENTER);
        revalidate();
        repaint();
    }
}
