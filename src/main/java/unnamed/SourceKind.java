package unnamed;

/** Kind of a data source. */
public enum SourceKind {
    FILE, CLOUD
}
