package unnamed;

/** Which containers a folder scan selects: scans, UHD images, or both. */
public enum ScanMode {
    /**
     * Declaration order fixes ordinal(); reordering changes any stored ordinal.
     */
    SCAN_ONLY, UHD_ONLY, BOTH
}
