package unnamed;

/** Kind of statement a connection pool hands out for a database. */
public enum StatementKind implements Describable {
    SIMPLE, UPDATE_DE
}
