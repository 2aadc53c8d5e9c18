package unnamed;

public class Diagnostics3 {
    private static volatile String state;

    public static String getState() {
        return state;
    }


}
