package unnamed;

/** The tokens of the running session, if any were given. */
public final class Tokens {
    private static volatile String[] current;

    private Tokens() {
    }

    public static String[] current() {
        return current;
    }

}
