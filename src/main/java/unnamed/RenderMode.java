package unnamed;

/** How a view or image is rendered. */
public enum RenderMode {
    DEFAULT, NORMAL
}
