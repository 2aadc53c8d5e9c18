package unnamed;

/** The flags of the running session: a marker text, string flags and integer flags, set when the session starts. */
public final class RuntimeFlags {
    private static volatile int[] flags;
    private static volatile String[] current;
    private static volatile String marker;

    private RuntimeFlags() {
    }

    public static int[] getFlags() {
        return flags;
    }

    public static void setFlags(int[] values) {
        flags = values;
    }

    /** The integer flags of the session (the same array as {@link #getFlags()}). */
    public static int[] getTokens() {
        return flags;
    }

    public static String[] current() {
        return current;
    }


    public static String getMarker() {
        return marker;
    }

}
