package unnamed;

import java.util.EventListener;

/**
 * Hears the events of a window's view: selection, hover and view changes, the life cycle of what it plays
 * (start, pause, resume, stop, finish) and view notifications. A listener overrides the events it follows.
 */
public interface WindowEventListener extends EventListener {

    default void onSelectionCleared(ListenerEvent ev) {
    }

    default void onViewChanged(ListenerEvent ev) {
    }

    default void onItemSelected(ListenerEvent ev) {
    }

    default void onItemDeselected(ListenerEvent ev) {
    }

    default void onHoverChanged(ListenerEvent ev) {
    }

    default void onStart(ListenerEvent ev) {
    }

    default void onStop(ListenerEvent ev) {
    }

    default void onPause(ListenerEvent ev) {
    }

    default void onResume(ListenerEvent ev) {
    }

    default void onFinish(ListenerEvent ev) {
    }

    default void onViewEvent(Notification ev) {
    }
}
