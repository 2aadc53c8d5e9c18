package unnamed;

/** A switch of the whole program, set from the command line. */
public final class GlobalSwitch {

    private static volatile boolean on;

    private GlobalSwitch() {
    }

    public static void set(boolean value) {
        on = value;
    }

}
