package unnamed;

public enum LayoutMode {
    UNDEFINED,
    SIZE_LIMIT,
    FLAT
}
