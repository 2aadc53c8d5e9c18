package unnamed;

/** The token of a traced run of the compiler flow; null while no trace is running. */
public class Diagnostics2 {
    private static volatile String token;

    public static String flowToken() {
        return token;
    }

}
