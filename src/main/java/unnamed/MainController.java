package unnamed;

import javax.swing.JFrame;

/**
 * The controller of the main window: its frame and the watcher that checks the project folders; it hosts the
 * windows opened from it (their owner frame, the project tree they show and the notification tray).
 */
public class MainController implements ApplicationHost, ApplicationView {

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

    /** The root of the document tree of the application's project. */
    @Override
    public Object getRoot() {
        return App.getProject().getRoot();
    }

    /** The notification tray of the application, which reports to this controller. */
    @Override
    public WidgetFactory getTray() {
        return NotificationTray.getInstance();
    }
}
