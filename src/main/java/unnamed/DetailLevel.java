package unnamed;

public enum DetailLevel {
    VERY_LOW,
    LOW,
    MEDIUM;

    public boolean isAtLeast(DetailLevel other) {
        return ordinal() >= other.ordinal();
    }

    /** True when this level goes beyond the given cap, so that the cap applies instead. */
    public boolean isSupported(DetailLevel cap) {
        return cap != null && ordinal() > cap.ordinal();
    }

    public static DetailLevel fromOrdinal(Integer ordinal) {
        DetailLevel[] values = values();
        if (ordinal == null || ordinal < 0) return values[0];
        return values[Math.min(ordinal, values.length - 1)];
    }
}
