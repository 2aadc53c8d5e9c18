package unnamed;

import java.util.EventListener;

/**
 * Told when a path or a setting it depends on changes, so it can refresh. Implementers override
 * {@link #onRefresh(ModelEvent2)} or {@link #onSettingsChanged(ModelEvent2)} (each defaults to the other).
 */
public interface RefreshListener2 extends EventListener {

    default void onRefresh(ModelEvent2 event) {
        onSettingsChanged(event);
    }

    default void onSettingsChanged(ModelEvent2 event) {
        onRefresh(event);
    }

    /** A path field's path changed. */
    default void onPathChanged(ModelEvent2 event) {
        onRefresh(event);
    }

    /** A path picker's path changed. */
    default void refreshed(ModelEvent2 event) {
        onRefresh(event);
    }
}
