package unnamed;

public class ExportFlags {
}
