package unnamed;

/** Kind of source a scene element is loaded from. */
public enum SourceType {
    SCAN_SOURCE, UHD_SOURCE
}
