package unnamed;

public class Diagnostics3 {
    private static volatile String state;

    public static String getState() {
        return state;
    }


    public static boolean status() {
        return state != null;
    }
}
