package unnamed;

public class ReportOptions {
}
