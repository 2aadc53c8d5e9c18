package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the views (tables, panels) the windows open, so that they can all be refreshed together. */
public final class ViewManager {
    private static final ViewManager INSTANCE = new ViewManager();

    private final List<Component> views = new CopyOnWriteArrayList<>();

    private ViewManager() {
    }

    public static ViewManager getInstance() {
        return INSTANCE;
    }

    public void register(Component view) {
        if (!views.contains(view)) views.add(view);
    }



}
