package unnamed;

/** Rendering quality, from NONE to HIGH. */
public enum QualityLevel {
    NONE, VERY_LOW, LOW, MEDIUM, HIGH;

    /** The level of the given ordinal, clamped to the known levels. */
    public static QualityLevel fromOrdinal(int ordinal) {
        QualityLevel[] levels = values();
        return levels[Math.max(0, Math.min(levels.length - 1, ordinal))];
    }
}
