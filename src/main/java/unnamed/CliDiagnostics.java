package unnamed;

public class CliDiagnostics {
}
