package unnamed;

/** A view told of the application's notifications (selection, hover, view changes). */
public interface EventAware {

    /** Called for each notification; a view that does not follow notifications ignores it. */
    default void onNotification(Notification notification) {
    }
}
