package unnamed;

/** State of a running or finished job. */
public enum Status {
    PENDING, ONGOING, DONE_SUCCESS, DONE_FAIL, ABORT
}
