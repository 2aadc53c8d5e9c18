package unnamed;

/**
 * Static state strings shared by the file tasks and their renderers.
 */
public class AppInfo {

    private static String flag = "";
    private static String info = "";
    private static String state = "";

    public static String getFlag() { return flag; }

    public static String getInfo() { return info; }

    public static String getState() { return state; }
}
