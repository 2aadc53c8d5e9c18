package unnamed;

public enum Mode2 {
    MANUAL,
    AUTOMATIC
}
