package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JFrame;

/**
 * The application's environment: its directories, language, defaults, main frame and open dialogs.
 */
public class AppContext {

    public static final String lineBreak = System.lineSeparator();
    public static Extension EXTENSION;

    private static AppContext instance;

    private final Path appDirectory;
    private final Path dataDirectory;
    private final Path configDirectory;
    private String name = System.getProperty("user.name", "");
    private String id = "";
    private String version = "";
    private String defaultName = "";
    private String activationCode = "";
    private String role = "";
    JFrame frame;
    private Settings settings = new Settings();
    private WidgetFactory itemContainer;
    private final List<Object> dialogs = new CopyOnWriteArrayList<>();
    private final List<Object> posted = new CopyOnWriteArrayList<>();

    public AppContext(Path appDirectory, Path dataDirectory) {
        this.appDirectory = appDirectory;
        this.dataDirectory = dataDirectory;
        this.configDirectory = dataDirectory.resolve("config");
        instance = this;
    }

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            Path home = Paths.get(System.getProperty("user.home"));
            new AppContext(Paths.get(System.getProperty("user.dir")), home.resolve(".app"));
        }
        return instance;
    }

    public static AppContext instance() { return getInstance(); }
    public static AppContext current() { return getInstance(); }
    public static AppContext get() { return getInstance(); }

    /** The language the user chose, kept in the settings ("" until one is chosen). */
    public static String getLanguage() { return Defaults.getInstance().getChosenLanguage(); }
    /** Keeps the user's choice of language in the settings, for this start and the next ones. */
    public static void setLanguage(String lang) { Defaults.setLanguage(lang); Defaults.getInstance().commit(); }
    public static String osName() { return System.getProperty("os.name", ""); }
    public static int getIconSize() { return 24; }
    public static float getDelta() { return 0.1f; }
    public static int getDefaultHoldValue() { return 500; }
    public static int getDefaultNextValue() { return 1000; }
    public static double getDefaultAmount() { return 10.0; }
    public static int getDefaultSpeed() { return 100; }
    public static double getDefaultTriggerValue() { return 0.5; }
    public static double getDefaultScale() { return 1.0; }
    public static DateFormat dateFormat() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); }

    /** The origin of the items made by this program (as opposed to those coming from a remote repository). */
    public Request.Origin getLocalOrigin() { return Request.Origin.LOCAL; }

    public static Path normalize(Path path) { return path == null ? null : path.toAbsolutePath().normalize(); }
    public static Path normalize(String path) { return path == null ? null : normalize(Paths.get(path)); }

    public static Date readDate(Path path) {
        try {
            return new Date(Files.getLastModifiedTime(path).toMillis());
        } catch (IOException e) {
            return null;
        }
    }

    public Path getAppDirectory() { return appDirectory; }
    public Path getDataDirectory() { return dataDirectory; }
    public Path getDataPath() { return dataDirectory; }
    public String getDataDir() { return dataDirectory.toString(); }
    public Path getConfigDirectory() { return configDirectory; }
    public Path getDirectory() { return dataDirectory; }
    public Path getFolder() { return dataDirectory; }
    public String getBasePath() { return appDirectory.toString(); }
    public String getDocumentPath() { return dataDirectory.resolve("documents").toString(); }
    public Path getSubscriptionRoot() { return dataDirectory.resolve("subscriptions"); }
    public Path getWorkingDirectory(Object context) { return dataDirectory.resolve("work"); }

    public String getName() { return name; }
    public String getId() { return id; }
    public String getVersion() { return version; }
    public String getDefaultName() { return defaultName; }
    public String getActivationCode() { return activationCode; }
    public String getRole() { return role; }
    public JFrame getFrame() { return frame; }
    public JFrame getMainWindow() { return frame; }
    public Object getSetting(Object key) { return settings.getValue(key); }

    public void register(Object dialog) { if (!dialogs.contains(dialog)) dialogs.add(dialog); }
    public void unregister(Object dialog) { dialogs.remove(dialog); }
    public void post(Object message) { posted.add(message); }
    public void refresh() { if (frame != null) frame.repaint(); }
    public void onHidden() { dialogs.clear(); }

    /** The container that shows the notification items. */
    public WidgetFactory getItemContainer() {
        if (itemContainer == null) itemContainer = NotificationTray.getInstance();
        return itemContainer;
    }
    private final RequestManager requestManager = new RequestManager();
    private final java.util.Map<DemoMode, Marker> defaultMarkers = new java.util.EnumMap<>(DemoMode.class);
    /** The default marker of a demo mode; a fresh one for the mode until one is stored. */
    public Marker getDefaultMarker(DemoMode mode) { return defaultMarkers.computeIfAbsent(mode, Marker::new); }
    public RequestManager getRequestManager() { return requestManager; }
    private SessionProvider sessionProvider;

    /** The session's settings and the views of its folders. */
    public synchronized SessionProvider getSessionProvider() {
        if (sessionProvider == null) sessionProvider = new SessionProvider(Defaults.getInstance());
        return sessionProvider;
    }

    /** The table of the watched items: the application's counter. */
    public Counter2 getItemModel() {
        AppContext3 app = AppContext3.getInstance();
        return (app != null ? app : AppContext3.DEFAULT).getCounter();
    }

    private static String folderOf(ColorMap map) {
        return map == null ? "default" : String.valueOf(map.getName()).replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /** The folder the exports of the colour map's project go to. */
    public Path getExportDirectory(ColorMap map) { return dataDirectory.resolve("export").resolve(folderOf(map)); }

    /** The default folder of the colour map's project; made if asked. */
    public Path getDefaultDirectory(ColorMap map, boolean create) { return folder(dataDirectory.resolve(folderOf(map)), create); }

    /** The folder of the colour map's project (not made). */
    public Path getDirectory(ColorMap map) { return getDefaultDirectory(map, false); }

    /** The folder the reports of the colour map's project go to; made if asked. */
    public Path getReportPath(ColorMap map, boolean create) { return folder(dataDirectory.resolve("reports").resolve(folderOf(map)), create); }

    private static Path folder(Path dir, boolean create) {
        if (create) {
            try {
                java.nio.file.Files.createDirectories(dir);
            } catch (java.io.IOException e) {
                Log.logger.warn(e.getMessage(), e);
            }
        }
        return dir;
    }
}
