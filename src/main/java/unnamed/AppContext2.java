package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import javax.swing.JPanel;

/**
 * Base of the tree tables: the application's name, directory and domain, and its global state flags.
 */
public class AppContext2 extends JPanel {

    private static boolean ready;
    private static boolean disabled;
    private static boolean entityMode;

    private String appName = "";
    private Path appDirectory = Paths.get(System.getProperty("user.dir"));
    private String domain = "";

    public static boolean isReady() { return ready; }
    public static void setReady(boolean value) { ready = value; }
    public static boolean isDisabled() { return disabled; }
    public static boolean isEntityMode() { return entityMode; }

    public String getAppName() { return appName; }
    public Path getAppDirectory() { return appDirectory; }
    public String getDomain() { return domain; }
}
