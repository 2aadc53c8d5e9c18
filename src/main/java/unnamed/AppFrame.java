package unnamed;

import javax.swing.JFrame;

/**
 * A frame of the application bound to its context.
 */
public class AppFrame extends JFrame {

    private final AppContext3 context;

    public AppFrame(AppContext3 context, String title) {
        super(title);
        this.context = context;
    }

    public AppContext3 getContext() { return context; }
}
