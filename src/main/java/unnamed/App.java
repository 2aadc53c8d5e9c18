package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JFrame;

/**
 * The running application: its main window, current project and the registered views and panels.
 */
public class App {

    private static App instance;

    private final JFrame mainWindow;
    private Project project;
    private final List<Object> registered = new CopyOnWriteArrayList<>();
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private Object selection;

    public App(JFrame mainWindow) {
        this.mainWindow = mainWindow;
        instance = this;
    }

    public static App getInstance() { return instance; }
    public static App current() { return instance; }
    public static App instance() { return instance; }
    public static App get() { return instance; }
    public static App getCurrent() { return instance; }
    public static App getAppInstance(boolean create) { return instance; }
    public static App a() { return instance; }

    public static Project getProject() { return instance == null ? null : instance.project; }
    public static Project getCurrentProject() { return getProject(); }
    public static Project currentProject() { return getProject(); }
    public static Project getActiveProject() { return getProject(); }
    public static void update() { if (instance != null && instance.mainWindow != null) instance.mainWindow.repaint(); }

    public void setProject(Project project) { this.project = project; }
    public JFrame getMainWindow() { return mainWindow; }
    public JFrame getFrame() { return mainWindow; }
    public void register(Object view) { if (!registered.contains(view)) registered.add(view); }
    public void unregister(Object view) { registered.remove(view); }
    public void registerView(Object view) { register(view); }
    public void addViewListener(Object listener) { listeners.add(listener); }
    public void addListener(Object listener) { listeners.add(listener); }
    public void removeListener(Object listener) { listeners.remove(listener); }
    public void select(Object item) { selection = item; }
    public void clearSelection() { selection = null; }
    public Object getSelection() { return selection; }
    public void refreshView() { update(); }
}
