package unnamed;

/** Told of the events of a page project; implement one of the two methods, the other hands the event on to it. */
public interface Listener3 {

    default void onEvent(Event3 event) {
        handleNotification(event);
    }

    default void handleNotification(Event3 event) {
        onEvent(event);
    }
}
