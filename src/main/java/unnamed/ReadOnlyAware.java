package unnamed;

/** A component that can be switched to read-only and follows the changes of its data model (unless read-only). */
public interface ReadOnlyAware {
    void setReadOnly(boolean readOnly);

    boolean isReadOnly();

    /**
     * One callback for each kind of change the data model reports.
     */
    void onDataChanged(ModelEvent event);

    void onLayoutChanged(ModelEvent event);

    void onRowsInserted(ModelEvent event);

    void onRowsRemoved(ModelEvent event);

    void onStructureChanged(ModelEvent event);
}
