package unnamed;

/** Outcome of a synchronisation or import step. */
public enum SyncResult {
    SUCCESS, SKIP, FAIL
}
