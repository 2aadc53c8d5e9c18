package unnamed;

/** Flags shared by the hyperlink panes; null until set. */
public final class SharedState {

    private static int[] flags;

    private SharedState() {
    }

    public static int[] getFlags() {
        return flags;
    }

    public static void setFlags(int[] value) {
        flags = value;
    }
}
