package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JOptionPane;

/**
 * The context a dialog runs in: the main view, the open dialogs and the listeners.
 */
public class ApplicationContext {

    private final AppContext3 mainView;
    private final List<Object> dialogs = new CopyOnWriteArrayList<>();
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    public ApplicationContext(AppContext3 mainView) {
        this.mainView = mainView;
    }

    public AppContext3 getMainView() { return mainView; }

    public void register(Object dialog) { if (!dialogs.contains(dialog)) dialogs.add(dialog); }

    public void unregister(Object dialog) { dialogs.remove(dialog); }

    /** Keeps the listener; one that handles keys gets the key events while it is kept. */
    public void addListener(Object listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
        if (listener instanceof KeyHandler handler) ListenerRegistry.getInstance().register(handler);
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
        if (listener instanceof KeyHandler handler) ListenerRegistry.getInstance().unregister(handler);
    }

    public void showReport(Component parent, Messages title, Messages heading, String report) {
        JOptionPane.showMessageDialog(parent, heading + "\n" + report, String.valueOf(title), JOptionPane.INFORMATION_MESSAGE);
    }
}
