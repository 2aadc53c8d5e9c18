package unnamed;

/** Told when the data behind a view changes or must be read again. */
public interface Listener {

    void onChange(ChangeEvent3 event);

    void onRefreshEvent(RefreshEvent event);

    void onEvent(ChangeEvent3 event);
}
