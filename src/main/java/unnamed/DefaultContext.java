package unnamed;

import javax.swing.JFrame;

/** The context of a normal start with a window; its handle is the main window that a second start brings forward. */
public class DefaultContext extends Session {

    public DefaultContext() {
        super(null);
    }

    public JFrame getHandle() {
        return getFrame();
    }
}
