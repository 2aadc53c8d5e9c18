package unnamed;

/** Outcome of comparing a local item with its remote state. */
public enum UpdateState {
    /**
     * Reordering the constants changes their ordinal() and compareTo results.
     */
    NONE, OK, NEEDUPDATE, ERROR
}
