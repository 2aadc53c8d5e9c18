package unnamed;

/** Where a search for a node looks: the direct children only, or the whole subtree depth first. */
public enum SearchMode {
    CHILD_DIRECT, DFS
}
