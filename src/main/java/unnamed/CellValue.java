package unnamed;

public class CellValue {
}
