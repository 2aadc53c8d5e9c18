package unnamed;

/** SQL type of a query parameter. */
public enum SqlType {
    INT, LONG, STRING
}
