package unnamed;

public enum ExportStatus {
}
