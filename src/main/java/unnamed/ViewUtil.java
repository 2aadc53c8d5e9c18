package unnamed;

/** Flags shared by the message panels; null until set. */
public final class ViewUtil {

    private static volatile int[] flags;

    private ViewUtil() {
    }

    public static int[] flags() {
        return flags;
    }

    public static int[] getFlags() {
        return flags;
    }

    public static void setFlags(int[] value) {
        flags = value;
    }
}
