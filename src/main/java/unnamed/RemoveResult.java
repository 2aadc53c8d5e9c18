package unnamed;

/** The outcome of removing a tool's input from the scene. */
public enum RemoveResult {
    REMOVED, KEPT, NOT_FOUND
}
