package unnamed;

/** The direction in which a timer runs. */
public enum Direction {
    FORWARD,
    BACKWARD
}
