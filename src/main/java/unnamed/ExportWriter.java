package unnamed;

public class ExportWriter {
}
