package unnamed;

/** How an entry takes part in a selection: not at all, alone, or left out. */
public enum SelectionMode {
    /**
     * Declaration order fixes ordinal(); moving a constant changes stored ordinals.
     */
    NONE, ISOLATE, EXCLUDE
}
