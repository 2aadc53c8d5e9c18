package unnamed;

/** Flags shared by the navigable views; null until set. */
public final class ViewFlags {

    private static volatile int[] flags;

    private ViewFlags() {
    }

    public static int[] getFlags() {
        return flags;
    }

    public static void setFlags(int[] value) {
        flags = value;
    }
}
