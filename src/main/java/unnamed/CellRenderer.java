package unnamed;

public class CellRenderer {
}
