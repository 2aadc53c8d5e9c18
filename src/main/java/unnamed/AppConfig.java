package unnamed;

import java.util.ArrayList;

/**
 * The configuration of the main table: column labels, batch size, thresholds and the settings store.
 */
public class AppConfig {

    public static String[] labels = new String[0];
    public static Settings store = new Settings();
    public static Settings overlay;
    public boolean debug;

    private static boolean active = true;
    private static int batchSize = 100;
    private static String name = "";
    private static String version = "";
    private static final ArrayList<Object> entries = new ArrayList<>();
    private static Settings subConfig = new Settings();
    private static int lowThreshold = 10;
    private static int highThreshold = 90;

    public static String[] getLabels() { return labels; }
    public static boolean isActive() { return active; }
    public static int getBatchSize() { return batchSize; }
    public static String getName() { return name; }
    public static String getVersion() { return version; }
    public static ArrayList<Object> getEntries() { return entries; }
    public static Settings getSubConfig() { return subConfig; }
    public static int getLowThreshold() { return lowThreshold; }
    public static int getHighThreshold() { return highThreshold; }
}
