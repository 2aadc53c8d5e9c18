package unnamed;

/** Options the program was started with, as flags. */
public final class LaunchOptions {

    private static int[] flags;

    private LaunchOptions() {
    }

    public static int[] getFlags() {
        return flags;
    }

}
