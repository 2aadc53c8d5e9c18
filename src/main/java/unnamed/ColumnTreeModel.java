package unnamed;

public class ColumnTreeModel {
}
