package unnamed;

/** How a filter condition is joined to the next one. */
public enum LogicalOperator {
    L_AND,
    L_OR;

    public boolean apply(boolean left, boolean right) {
        return this == L_AND ? left && right : left || right;
    }
}
