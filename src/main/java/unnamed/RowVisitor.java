package unnamed;

public interface RowVisitor {
}
