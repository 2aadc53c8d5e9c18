package unnamed;

public class ColumnId {
}
