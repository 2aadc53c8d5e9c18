package unnamed;

/** How the view moves: smoothly on its own or step by step by hand. */
public enum SmoothMode {
    /**
     * Ordinal follows declaration order; reordering changes stored ordinal values.
     */
    SMOOTH, MANUAL
}
