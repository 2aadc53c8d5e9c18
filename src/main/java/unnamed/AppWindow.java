package unnamed;

import javax.swing.JFrame;

/**
 * A top-level window holding a 3D view panel; refreshes it when it gains the focus.
 */
public class AppWindow extends JFrame {

    View3DPanel content;

    public AppWindow(String title, View3DPanel content) {
        super(title);
        this.content = content;
        if (content != null) getContentPane().add(content);
        addWindowFocusListener(new WindowFocusHandler9(this));
    }

    /** The 3D view the window holds. */
    public View3DPanel getDockable() {
        return content;
    }

    public void refreshState() {
        revalidate();
        repaint();
    }
}
