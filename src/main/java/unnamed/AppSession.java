package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The demo session: the current layout and the markers stored by the demo dialogs.
 */
public class AppSession {

    public static boolean readOnly;

    private static AppSession instance;

    private Layout layout;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Marker> pending = new ArrayList<>();
    private boolean persist;

    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    public static String describeLayout(Layout layout) {
        return layout == null ? null : layout.name();
    }

    public Layout getLayout() { return layout; }


    public boolean shouldPersist() { return persist; }

    public boolean hasPendingWork() { return !pending.isEmpty(); }

    public List<Marker> findPatches(Predicate<Marker> filter, float strength) {
        List<Marker> result = new ArrayList<>();
        for (Marker m : markers) {
            if (filter == null || filter.test(m)) result.add(m);
        }
        return result;
    }

    public void store(Marker marker, boolean persist) {
        this.persist = persist;
        markers.remove(marker);
        markers.add(marker);
        pending.add(marker);
    }

    public void reload() {
        pending.clear();
    }

    public void reset() {
        markers.clear();
        pending.clear();
        layout = null;
    }
}
