package unnamed;

/** Order in which the nodes of a tree are visited and sent. */
public enum SendMode {
    /**
     * Constant order defines ordinal(); reordering alters any persisted ordinals.
     */
    DEFAULT, BREADTH_FIRST, LEVEL_BY_LEVEL, DEPTH_FIRST
}
