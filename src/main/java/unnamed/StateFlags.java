package unnamed;

/** State flags of the background workers; null until set. */
public final class StateFlags {

    private static int[] flags;

    private StateFlags() {
    }

    public static int[] current() {
        return flags;
    }

}
