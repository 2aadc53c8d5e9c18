package unnamed;

import javax.swing.JFrame;

/** The controller of the main window: its frame and the watcher that checks the project folders. */
public class MainController {

    private static MainController instance;

    private final JFrame frame;
    private final FileValidationWatcher validationWatcher;

    public MainController(JFrame frame, FileValidationWatcher validationWatcher) {
        this.frame = frame;
        this.validationWatcher = validationWatcher;
        instance = this;
    }

    public static MainController getInstance() {
        return instance;
    }

    public JFrame getFrame() {
        return frame;
    }

    public JFrame getMainFrame() {
        return frame;
    }

    public FileValidationWatcher getValidationWatcher() {
        return validationWatcher;
    }
}
