package unnamed;

import java.io.File;
import java.util.Properties;

/** The properties the configuration tool collects and writes to its configuration file. */
public final class PropertiesManager {
    private static final Properties properties = new Properties();

    private PropertiesManager() {
    }

    /** Starts a new configuration: the collected properties are dropped. Returns the registered file watchers. */
    public static ObservableBase[] initialize() {
        synchronized (properties) {
            properties.clear();
        }
        return WatcherRegistry.watchers();
    }

    public static Properties getProperties() {
        return properties;
    }

    /** The configuration file at the given path, with its folder created. */
    public static File createConfigFile(String path) {
        File file = new File(path).getAbsoluteFile();
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return file;
    }
}
