package unnamed;

/**
 * User settings of the application, such as the directory the file choosers start in.
 */
public class AppSettings {

    private static AppSettings instance;

    private String defaultDirectory = System.getProperty("user.home");

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public String getDefaultDirectory() { return defaultDirectory; }

}
