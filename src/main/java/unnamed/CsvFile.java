package unnamed;

public class CsvFile {
}
