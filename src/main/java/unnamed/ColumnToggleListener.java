package unnamed;

public class ColumnToggleListener {
}
