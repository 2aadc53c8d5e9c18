package unnamed;

public class CacheReportTask {
}
