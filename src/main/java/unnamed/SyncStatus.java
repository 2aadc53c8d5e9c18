package unnamed;

/** Synchronisation state of an entry against its stored copy. */
public enum SyncStatus {
    UP_TO_DATE, NEW, OUTDATED, DELETED, UNDEFINED, ERROR;

    /** Position of the state in a per-state count array. */
    public int index() {
        return ordinal();
    }

    /** Same as {@link #index()}. */
    public int getIndex() {
        return ordinal();
    }
}
