package unnamed;

/** How far an event travels. */
public enum Scope {
    locally, globally
}
