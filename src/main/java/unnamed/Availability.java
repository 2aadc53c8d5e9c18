package unnamed;

public enum Availability {
    ENABLED,
    READ_ONLY,
    HIDDEN
}
