package unnamed;

/** Rendering quality, from NONE to HIGH, with the image size layouts loaded at each level. */
public enum QualityLevel {
    NONE(KeyType.UNKNOWN, KeyType.UNKNOWN),
    VERY_LOW(KeyType.Z, KeyType.Z),
    LOW(KeyType.Z2, KeyType.Z),
    MEDIUM(KeyType.TB, KeyType.Z2),
    HIGH(KeyType.ORIG, KeyType.TB);

    private final KeyType keyType;
    private final KeyType altKeyType;

    QualityLevel(KeyType keyType, KeyType altKeyType) {
        this.keyType = keyType;
        this.altKeyType = altKeyType;
    }

    /** The image layout loaded at this level. */
    public KeyType keyType() {
        return keyType;
    }

    /** The reduced image layout used while moving at this level. */
    public KeyType altKeyType() {
        return altKeyType;
    }

    /** The name shown for the level, e.g. "Very low". */
    public String getLabel() {
        String text = name().replace('_', ' ').toLowerCase();
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    public boolean matches(QualityLevel other) {
        return this == other;
    }

    /** Whether the other level is available at this one (not higher). */
    public boolean isSupported(QualityLevel other) {
        return other != null && other.ordinal() <= ordinal();
    }

    /** The level of the given ordinal, clamped to the known levels. */
    public static QualityLevel fromOrdinal(int ordinal) {
        QualityLevel[] levels = values();
        return levels[Math.max(0, Math.min(levels.length - 1, ordinal))];
    }
}
