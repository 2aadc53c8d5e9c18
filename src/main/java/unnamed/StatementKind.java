package unnamed;

/** Kind of prepared statement a data store hands out. */
public enum StatementKind {
    SIMPLE, UPDATE_DE
}
