package unnamed;

/** Records the last state of the views: a text label and a set of flags. */
public class StateTracker {

    private static String current = "";
    private static int[] flags;

    /** The last recorded state label. */
    public static String current() {
        return current;
    }

    public static void record(String state) {
        current = state == null ? "" : state;
    }

    public static void record(int[] value) {
        flags = value;
    }

}
