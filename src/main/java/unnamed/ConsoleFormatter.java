package unnamed;

public class ConsoleFormatter {
}
