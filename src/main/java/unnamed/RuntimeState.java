package unnamed;

/** The state counters of the running session, if any were set. */
public final class RuntimeState {
    private static volatile int[] state;

    private RuntimeState() {
    }

    public static int[] current() {
        return state;
    }

    public static void update(int[] values) {
        state = values;
    }
}
