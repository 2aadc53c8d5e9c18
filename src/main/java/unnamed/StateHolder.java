package unnamed;

/** State flags of the scene loader; null until set. */
public final class StateHolder {

    private static int[] state;

    private StateHolder() {
    }

    public static int[] getState() {
        return state;
    }

    public static void setState(int[] value) {
        state = value;
    }
}
