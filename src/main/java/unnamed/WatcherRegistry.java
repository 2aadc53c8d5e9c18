package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The watchers registered for file events; none until one registers. */
public final class WatcherRegistry {
    private static final List<ObservableBase> watchers = new ArrayList<>();

    private WatcherRegistry() {
    }

    public static synchronized void register(ObservableBase watcher) {
        if (!watchers.contains(watcher)) watchers.add(watcher);
    }

    public static synchronized void unregister(ObservableBase watcher) {
        watchers.remove(watcher);
    }

    /** The registered watchers, or null while there are none. */
    public static synchronized ObservableBase[] watchers() {
        return watchers.isEmpty() ? null : watchers.toArray(new ObservableBase[0]);
    }
}
