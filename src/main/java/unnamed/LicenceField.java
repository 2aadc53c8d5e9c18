package unnamed;

public enum LicenceField {
    LICENCE,
    DATE_STARTED,
    DATE_ENDED,
    DURATION;

    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isActive() {
        return !enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
