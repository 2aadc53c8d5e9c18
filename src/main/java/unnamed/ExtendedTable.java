package unnamed;

public class ExtendedTable {
}
