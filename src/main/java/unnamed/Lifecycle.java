package unnamed;

/** State of a window controller: made, then initialized once its view is built. */
public enum Lifecycle {
    NEW,
    INITIALIZED;

    public boolean is(Lifecycle state) {
        return this == state;
    }
}
