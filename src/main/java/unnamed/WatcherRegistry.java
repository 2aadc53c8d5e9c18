package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The watchers registered for file events; none until one registers. */
public final class WatcherRegistry {
    private static final List<ObservableBase> watchers = new ArrayList<>();

    private WatcherRegistry() {
    }



    /** The registered watchers, or null while there are none. */
    public static synchronized ObservableBase[] watchers() {
        return watchers.isEmpty() ? null : watchers.toArray(new ObservableBase[0]);
    }
}
