package unnamed;

/** Rendering style of a view. */
public enum Style2 {
    DEFAULT, ESON
}
