package unnamed;

/** Visits the fields of a table row: each field's name and value. */
public interface RowVisitor {
    void visit(String field, Number value);
}
