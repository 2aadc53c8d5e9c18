package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The open windows that take the program's key strokes, registered while they are shown. */
public final class ListenerRegistry {

    private static final ListenerRegistry instance = new ListenerRegistry();

    private final List<KeyHandler> handlers = new CopyOnWriteArrayList<>();

    private ListenerRegistry() {
        java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .addKeyEventDispatcher(e -> handlers.stream().anyMatch(h -> h.acceptKey(e)));
    }

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public void register(KeyHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void unregister(KeyHandler handler) {
        handlers.remove(handler);
    }

}
