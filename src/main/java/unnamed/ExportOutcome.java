package unnamed;

public class ExportOutcome {
}
