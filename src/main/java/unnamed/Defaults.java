package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The program's settings of a user and installation: folders, profile, language, theme, locked options and the
 * licence manager in use. Values live in a properties file in the data folder; save() and commit() write it.
 * The licence manager is only held here; whether a licence is valid is decided by it alone.
 */
public class Defaults {
    private static final String FILE_NAME = "defaults.properties";
    private static final String FILE_TAG = ".notes";
    private static final String INDEX_FILE_NAME = "index.xml";
    /**
     * Keyed by the absolute, normalized path, so two spellings of one file match. Being a
     * concurrent set, two checks of the same file cannot both find it unopened.
     */
    private static final Set<String> openProjects = ConcurrentHashMap.newKeySet();
    private static volatile Defaults instance;
    /**
     * Starts as the JVM's default locale tag until loadSettings or setLanguage replaces it.
     */
    private static volatile String language = Locale.getDefault().toLanguageTag();
    private static final DataStore dataStore = new DataStore();
    private static volatile long siteUpdated;

    private final Properties values = new Properties();
    private final List<Path> paths = new ArrayList<>();
    private final List<Class<?>> registered = new ArrayList<>();
    private Defaults root;
    private Profile profile;
    private LicenseManager2 licenseManager;
    private Class<?> mainClass;
    private Path reportPath;
    private boolean initialized;
    private final List<DockableItem> openItems = new ArrayList<>();
    private DockableItem activeItem;

    public Defaults() {
        this.root = this;
    }

    /**
     * Synchronized lazy creation: every call after the first hands back the same instance.
     */
    public static synchronized Defaults getInstance() {
        if (instance == null) instance = new Defaults();
        return instance;
    }

    public static Defaults current() {
        return getInstance();
    }

    public static DataStore getDataStore() {
        return dataStore;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String tag) {
        language = tag;
        // Also kept under "language" in the settings, but the file is only written by a later
        // save.
        getInstance().put("language", tag);
    }

    /** The language kept in the settings, "" when the user has not chosen one. */
    public String getChosenLanguage() {
        return get("language", "");
    }

    public static String getLanguageCode() {
        // Only the language part of the tag: "de-CH" gives "de".
        return Locale.forLanguageTag(language).getLanguage();
    }

    /** Letters, digits, '-' and '_' of the name; each other character becomes '_'. */
    public static String cleanName(String name) {
        // Trimmed first, so " My Project/1 " gives "My_Project_1". Names differing only in
        // replaced characters, such as "a b" and "a/b", give the same "a_b".
        return name == null ? "" : name.trim().replaceAll("[^A-Za-z0-9_\\-]", "_");
    }

    /** True when the project file is open in this program already; else it is noted as open. */
    public static boolean isAlreadyOpen(String projectFile) {
        // add returns false when the path is already held, so the first call notes the file and
        // returns false and later calls return true. Nothing in this class removes an entry.
        return projectFile != null && !openProjects.add(Paths.get(projectFile).toAbsolutePath().normalize().toString());
    }

    public static String getFileTag() {
        return FILE_TAG;
    }

    public static String getIndexFileName() {
        return INDEX_FILE_NAME;
    }

    public static void updateSite() {
        siteUpdated = System.currentTimeMillis();
    }

    private String get(String key, String def) {
        return values.getProperty(key, def);
    }

    private boolean is(String key) {
        // A missing key or any text other than "true" (case ignored) reads as false.
        return Boolean.parseBoolean(values.getProperty(key, "false"));
    }

    private void put(String key, String value) {
        // Null removes the key, so its getter falls back to the default again.
        if (value == null) values.remove(key); else values.setProperty(key, value);
    }

    private Path home() {
        return Paths.get(System.getProperty("user.home"));
    }

    // ---- folders ----

    public Path getDataDir() {
        // The settings file itself lives in this folder, so after setDataPath the next save writes
        // to the new folder.
        return Paths.get(get("dataPath", home().resolve(".app").toString()));
    }


    public void setDataPath(String path) { put("dataPath", path); }

    public boolean isDataPathLocked() { return is("dataPath.locked"); }

    /**
     * Unset folders fall back in a chain: directory to base path to data folder.
     */
    public Path getBasePath() { return Paths.get(get("basePath", getDataDir().toString())); }

    public Path getDirectory() { return Paths.get(get("directory", getBasePath().toString())); }

    /** The folder of the start's lock and of the profile it saves: the one the profile is read back from at the next start. */
    public Path getRuntimeDir() { return getDirectory(); }

    public Path getRequiredFolder() { return Paths.get(get("requiredFolder", getDataDir().toString())); }

    public String getInstallDir() { return get("installDir", System.getProperty("user.dir")); }

    public void setWorkingDir(String dir) { put("workingDir", dir); }

    public String getUserHome() { return home().toString(); }

    public Path getProjectDirectory() { return Paths.get(get("projectPath", getBasePath().resolve("projects").toString())); }

    public void setProjectPath(String path) { put("projectPath", path); }

    /**
     * The pack's name comes from String.valueOf, so a null pack gives the folder "null". A failed
     * creation is only logged; the path is returned whether or not it exists.
     */
    public Path getProjectDir(Pack pack, boolean create) {
        Path dir = getProjectDirectory().resolve(cleanName(String.valueOf(pack)));
        if (create) {
            try {
                Files.createDirectories(dir);
            } catch (IOException e) {
                Log.logger.error(e.toString());
            }
        }
        return dir;
    }

    /** The data folder of the project (the data folder itself without one), created when asked. */
    public Path getDataPath(ColorMap project, boolean create) {
        // No project, or a project without a name, maps to the data folder itself.
        Path dir = project == null || project.getName() == null ? getDataDir() : getDataDir().resolve(cleanName(project.getName()));
        if (create) {
            try {
                Files.createDirectories(dir);
            } catch (IOException e) {
                Log.logger.error(e.toString());
            }
        }
        return dir;
    }

    public Path getDataPath(ColorMap project) { return getDataPath(project, false); }

    /** The project's local folder: the one set by the user, else "local" in its data folder. */
    public String getLocalPath(ColorMap project) { return get("localPath", getDataPath(project, false).resolve("local").toString()); }

    /** The folder of the user's profile within the project's data folder, created when asked. */
    public Path getProfileDirectory(ColorMap project, boolean create) {
        // With create, the project's data folder is made too, by getDataPath.
        Path dir = getDataPath(project, create).resolve("profiles").resolve(getProfileKey());
        if (create) {
            try {
                Files.createDirectories(dir);
            } catch (IOException e) {
                Log.logger.error(e.toString());
            }
        }
        return dir;
    }

    /** Applies the settings to the project: its data and profile folders are made. */
    public void apply(ColorMap project) {
        getProfileDirectory(project, true);
    }

    public Path getOutputPath(Pack pack, boolean create) { return getProjectDir(pack, create).resolve("output"); }

    public String getAnswersDir(Pack pack) { return getProjectDir(pack, false).resolve("answers").toString(); }

    /** The file of the project in use: the one set, else the folder of the active project. */
    public String getProjectFile(boolean absolute) {
        // A "projectFile" setting wins; else the path of the active Pack; else "". An empty result
        // stays empty even when absolute is asked for.
        String file = get("projectFile", activeItem instanceof Pack pack && pack.getPath() != null ? pack.getPath().toString() : "");
        return absolute && !file.isEmpty() ? Paths.get(file).toAbsolutePath().toString() : file;
    }

    public Path resolvePath(Pack pack, boolean create, String workspaceRoot) {
        // a folder named by the chooser lies in the projects folder (the name field's path) unless it is absolute
        Path base = workspaceRoot != null && !workspaceRoot.isEmpty() ? getProjectDirectory().resolve(workspaceRoot) : getProjectDirectory();
        Path dir = base.resolve(cleanName(String.valueOf(pack)));
        if (create) {
            try {
                Files.createDirectories(dir);
            } catch (IOException e) {
                Log.logger.error(e.toString());
            }
        }
        return dir;
    }

    public String getDefaultPath() { return getProjectDirectory().toString(); }

    public String getDefaultFolderName() { return get("folderName", "project"); }

    public void setFolderName(String name) { put("folderName", name); }

    public boolean isPathLocked() { return is("path.locked"); }

    public boolean isModeLocked() { return is("mode.locked"); }

    /**
     * True also when the path exists but is not a directory.
     */
    public boolean isNewProject(Pack pack) { return !Files.isDirectory(getProjectDir(pack, false)); }

    /**
     * Unlike is(), a missing key reads as true here.
     */
    public boolean isConfirmOverwrite() { return Boolean.parseBoolean(get("confirmOverwrite", "true")); }

    public boolean isCustomLocalPath() { return is("customLocalPath"); }

    public void setCustomLocalPath(String value) { put("customLocalPath", value); }

    public void setLocalPath(String path) { put("localPath", path); }

    public Path getBindingsPath() { return Paths.get(get("bindingsPath", getDataDir().resolve("bindings").toString())); }

    public void setBindingsPath(String path) { put("bindingsPath", path); }

    public boolean isBindingsPathLocked() { return is("bindingsPath.locked"); }

    public String getBackupPath() { return get("backupPath", getDataDir().resolve("backup").toString()); }

    public void setBackupPath(String path) { put("backupPath", path); }

    public boolean isBackupPathLocked() { return is("backupPath.locked"); }

    public boolean isBackupEnabled() { return is("backupEnabled"); }

    public void setBackupEnabled(String value) { put("backupEnabled", value); }

    public Path getSharingPath() { return Paths.get(get("sharingPath", getDataDir().resolve("shared").toString())); }

    public void setSharingPath(String path) { put("sharingPath", path); }

    public boolean isSharingPathLocked() { return is("sharingPath.locked"); }

    public void addPath(Path dir, String child) { paths.add(dir.resolve(child)); }

    public void setReportPath(Path path) { this.reportPath = path; }

    public String getTarget() { return reportPath != null ? reportPath.toString() : getDataDir().resolve("reports").toString(); }

    public Defaults getRoot() { return root; }

    // ---- profile ----

    public void setProfile(Profile profile) { this.profile = profile; }

    public String getProfileName() { return get("profileName", System.getProperty("user.name")); }

    /** The key the user's projects are kept under in a profile (profiles key their projects in upper case). */
    public String getProfileKey() { return get("profileKey", cleanName(getProfileName()).toUpperCase(Locale.ROOT)); }

    public String getProfileId() { return get("profileId", getProfileKey()); }

    public String getKey() { return getProfileKey(); }

    public String getUserLabel() { return getProfileName(); }

    public String getDescription() { return get("description", ""); }

    public Path sourcePathFor(Pack pack, boolean absolute) {
        Path p = Paths.get(cleanName(String.valueOf(pack)));
        return absolute ? getProjectDirectory().resolve(p) : p;
    }

    public String noteFor(Pack pack) { return get("note." + cleanName(String.valueOf(pack)), ""); }

    /** Where a project known to the profile lives: the folder of its pack (as the start records it), else its folder here. */
    public Path pathFor(Pack pack) { return pack != null && pack.getPath() != null ? pack.getPath() : getProjectDir(pack, false); }

    public boolean hasActiveItem() { return activeItem != null; }

    // ---- program ----

    public void setMode(String mode) { put("mode", mode); }

    /** False in batch mode and for a start whose context talks on the console (it asks nothing in windows). */
    public boolean isInteractive() {
        // "batch" matches in any case. A console context counts only when it is a UserInterface
        // that reports itself not interactive.
        return !"batch".equalsIgnoreCase(get("mode", "")) && !(AppContext3.getInstance() instanceof UserInterface ui && !ui.isInteractive());
    }

    public boolean isVerbose() { return is("verbose"); }

    /**
     * Lowered with Locale.ROOT so the user's locale cannot change how letters map.
     */
    public String getAppKey() { return get("appKey", "").toLowerCase(Locale.ROOT); }

    /** The key the start looks the project up with in the profile: the user's key unless one is set. */
    public String getApiParam() { return get("apiParam", getKey()); }

    /** The id of this machine's installation: made on its first start and kept in the settings. */
    public String getDeviceId() {
        // The file is read first so an id saved by an earlier start is reused. loadSettings
        // overwrites every in-memory key the file also holds.
        if (get("deviceId", "").isEmpty()) loadSettings();
        // Only when still empty is a new random id made, and it is saved at once so later starts
        // find it.
        if (get("deviceId", "").isEmpty()) {
            put("deviceId", java.util.UUID.randomUUID().toString());
            save();
        }
        return get("deviceId", "");
    }

    public String getEnvironmentInfo() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version") + ", Java " + System.getProperty("java.version");
    }

    public String getVendor() { return get("vendor", ""); }

    public String getSizeText() { return get("sizeText", ""); }

    public String getServerAddress() { return get("serverAddress", ""); }

    public String getDomain() { return get("domain", ""); }

    public boolean isOffline() { return is("offline"); }

    public String getFileBaseName() { return get("fileBaseName", "licence"); }

    public String getDeniedTitle() { return get("deniedTitle", ""); }

    public String getDeniedMessage() { return get("deniedMessage", ""); }

    public boolean isTaskEnabled() { return is("task.enabled"); }

    public String getTaskFileName() { return get("task.file", ""); }

    public String getIconSize() { return get("iconSize", "16"); }

    public void setIconSize(String size) { put("iconSize", size); }

    public String getTheme() { return get("theme", ""); }

    public void setTheme(String theme) { put("theme", theme); }

    public void setList(String key, List<?> list) {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            // A list [a, b] is stored as "a,b"; an empty list stores "" rather than removing the
            // key.
            if (sb.length() > 0) sb.append(',');
            sb.append(o);
        }
        put(key, sb.toString());
    }

    /** Notes the flags' value under the key (the devices they allow are kept by the flags). */
    public void setFlags(String key, Flags2 flags) { put(key, flags == null || flags.getValue() == null ? null : String.valueOf(flags.getValue())); }

    public void setMainClass(Class<?> mainClass) { this.mainClass = mainClass; }

    public void load(Class<?> owner) {
        // The first owner given is kept, unless setMainClass sets another one.
        if (mainClass == null) mainClass = owner;
        loadSettings();
    }

    public void register(Class<?> owner) {
        if (!registered.contains(owner)) registered.add(owner);
    }

    public void setLicense(LicenseManager2 licenseManager) { this.licenseManager = licenseManager; }

    public LicenseManager2 getLicenseManager() { return licenseManager; }

    public void initLayout() { initialized = true; }

    public void initComponents() { initialized = true; }

    public void finishSetup() { save(); }

    // ---- persistence ----

    private Path settingsFile() {
        return getDataDir().resolve(FILE_NAME);
    }

    public void loadSettings() {
        Path file = settingsFile();
        // Without a settings file the values in memory stay as they are.
        if (!Files.isRegularFile(file)) return;
        try (InputStream in = Files.newInputStream(file)) {
            // load adds to the values held and replaces those keys the file holds.
            values.load(in);
            // Keeps the static language in step with the file; the old one is kept when the file
            // has none.
            language = values.getProperty("language", language);
        } catch (IOException e) {
            Log.logger.error(e.toString());
        }
    }

    public void save() {
        Path file = settingsFile();
        try {
            // newOutputStream does not make folders, so the parent is created first. Errors here
            // are only logged.
            Files.createDirectories(file.getParent());
            try (OutputStream out = Files.newOutputStream(file)) {
                // The stream truncates the file, so the whole map replaces the old contents.
                values.store(out, null);
            }
        } catch (IOException e) {
            Log.logger.error(e.toString());
        }
    }

    public void commit() {
        save();
    }

    /** The folder the file dialogs browse first: the one kept, else the project's, else the data folder. */
    public Path getBrowsePath(ColorMap project) {
        String kept = get("browsePath", "");
        if (!kept.isEmpty()) return Paths.get(kept);
        return project != null && project.getPath() != null ? project.getPath() : getDataDir();
    }

    /** The folder imports come from: the one kept, else the project's, else the data folder. */
    public Path getImportPath(ColorMap project) {
        String kept = get("importPath", "");
        if (!kept.isEmpty()) return Paths.get(kept);
        return project != null && project.getPath() != null ? project.getPath() : getDataDir();
    }

    /** Keeps the settings used with the project (its folder as the next folder to browse) for the next start. */
    public void store(ColorMap project) {
        // The folder is kept only while none is set, so the first project stored stays the browse
        // folder.
        if (project != null && project.getPath() != null && get("browsePath", "").isEmpty()) {
            put("browsePath", project.getPath().toString());
        }
        save();
    }

    public void setDateText(String text) { put("dateText", text); }

    /** Keeps the size mode of the windows for the next start. */
    public static void storeSizeMode(int mode) {
        Defaults defaults = getInstance();
        defaults.put("sizeMode", String.valueOf(mode));
        defaults.save();
    }

    public Installation getSettings() { return new Installation(this); }

    /** The installation this program runs from: its data folder, build and environment. */
    public static final class Installation {
        private final Defaults owner;

        Installation(Defaults owner) { this.owner = owner; }

        /** Valid when the data folder exists and can be written. */
        public boolean isValid() {
            Path dir = owner.getDataDir();
            // Both must hold; a folder that exists but is read-only is not valid.
            return Files.isDirectory(dir) && Files.isWritable(dir);
        }

        public Text getEntry() { return new Text(owner.get("build", BuildInfo.getVersion() + " (" + BuildInfo.getBuildTime() + ")")); }

        public Text getEnvironment() { return new Text(owner.get("environment", BuildInfo.getClassifier())); }
    }

    /** A text shown to the user. */
    public static final class Text {
        private final String text;

        /**
         * Null becomes "", so all getters return non-null text.
         */
        Text(String text) { this.text = text == null ? "" : text; }

        public String getText() { return text; }

        public String getLabel() { return text; }

        public String getName() { return text; }

        @Override
        public String toString() { return text; }
    }

    /** The name of the program, which its licence files are named after. */
    public String getAppName() { return get("appName", BuildInfo.baseName); }

    /** The folder of the program's own files (licence files among them). */
    public Path getAppDirectory() { return getDataDir(); }

    public void openItem(DockableItem item) {
        // Adding an item that is already open keeps one entry.
        if (!openItems.contains(item)) openItems.add(item);
    }

    /** Makes the item the active one, opening it first when it is not open. */
    public void selectItem(DockableItem item) {
        // The item joins the open list before it becomes active; the view is told next, then the
        // context when there is one.
        openItem(item);
        activeItem = item;
        LabView.getInstance().setDockable(item);
        if (AppContext4.getInstance() != null) AppContext4.getInstance().setCurrentItem(item);
    }


}
