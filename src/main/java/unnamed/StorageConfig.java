package unnamed;

/** Where the application stores its data. */
public final class StorageConfig {

    /** The storage folder. */
    public static String location = System.getProperty("user.home");

    private StorageConfig() {
    }
}
