package unnamed;

/** How much of an image a scaling keeps. */
public enum ScaleMode {
    /**
     * Declaration order fixes ordinal(); reordering changes any stored ordinal.
     */
    FIT, FULL
}
