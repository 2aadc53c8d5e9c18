package unnamed;

/** A token of the tile state; {@link #init} keeps the flags of the tile builder. */
public class StateToken {

    private static int[] flags;

    public static void init(int[] value) {
        flags = value;
    }

}
