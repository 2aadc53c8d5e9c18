package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.Level;

/**
 * The start of {@link Launcher#runProject} behind its licence check: Launcher's own steps in Launcher's order, leaving
 * out only findLicense and checkLicenseRights (no licence is made or passed). Its main does this for the arguments,
 * in the context Launcher makes for them.
 */
public final class StartBehindLicence {

    private StartBehindLicence() {
    }

    public static void main(String[] args) throws Exception {
        Launcher launcher = new Launcher();
        AppContext3 context = launcher.createContext(args);
        ExitCode result = run(launcher, context, args);
        System.out.println("Start ended: " + result);
        if (result != ExitCode.SUCCESS) launcher.exitWith(result);
    }

    /**
     * Runs the action as a new start of a new user whose home is the folder (the program's settings, contexts, language
     * and locale are put back afterwards).
     */
    static void asNewUser(Path home, ThrowingRunnable action) throws Exception {
        String userHome = System.getProperty("user.home");
        Locale locale = Locale.getDefault();
        Field instance = Defaults.class.getDeclaredField("instance");
        Field language = Defaults.class.getDeclaredField("language");
        instance.setAccessible(true);
        language.setAccessible(true);
        Field context = AppContext3.class.getDeclaredField("instance");
        Field environment = AppContext.class.getDeclaredField("instance");
        context.setAccessible(true);
        environment.setAccessible(true);
        Object folders = environment.get(null);
        Object settings = instance.get(null);
        Object chosen = language.get(null);
        Object started = context.get(null);
        java.util.prefs.Preferences.userRoot(); // the user's preferences stay in the real home
        System.setProperty("user.home", home.toString());
        instance.set(null, null);
        context.set(null, null);
        environment.set(null, null);
        try {
            action.run();
        } finally {
            System.setProperty("user.home", userHome);
            instance.set(null, settings);
            context.set(null, started);
            environment.set(null, folders);
            language.set(null, chosen);
            Locale.setDefault(locale);
        }
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }

    /** The showing window that meets the test (read on the event thread), waited for up to 30 s; null if none shows. */
    static Window waitFor(java.util.function.Predicate<Window> test) throws Exception {
        Window[] found = new Window[1];
        until(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && test.test(w)) return (found[0] = w) != null;
            }
            return false;
        });
        return found[0];
    }

    /** Waits up to 30 s for the condition, read on the event thread; whether it came true. */
    static boolean until(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            if (i > 0) Thread.sleep(100);
            if (onEdt(condition::getAsBoolean)) return true;
        }
        return false;
    }

    /** The value read on the event thread. */
    @SuppressWarnings("unchecked")
    static <T> T onEdt(java.util.function.Supplier<T> read) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) return read.get();
        Object[] value = new Object[1];
        SwingUtilities.invokeAndWait(() -> value[0] = read.get());
        return (T) value[0];
    }

    /** The components of the type inside the container. */
    static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container k) found.addAll(find(k, type));
        }
        return found;
    }

    /** Clicks the window's button with the text, as the user does. */
    static void click(Window window, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> find(window, JButton.class).stream()
                .filter(b -> text.equals(b.getText())).findFirst().orElseThrow().doClick());
    }

    /** A string of Launcher's table. */
    static String key(int index) throws Exception {
        Field table = Launcher.class.getDeclaredField("keyTable");
        table.setAccessible(true);
        return ((String[]) table.get(null))[index];
    }

    @SuppressWarnings("unchecked")
    private static <T> T call(Object target, String name, Object... args) throws Exception {
        for (Method m : Launcher.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return (T) m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Launcher.execute's and runProject's steps, in their order, without the two licence steps. */
    static ExitCode run(Launcher launcher, AppContext3 context, String[] args) throws Exception {
        context.initialize();
        Map<String, String> keyword = call(null, "parseArgs", (Object) args);
        Defaults defaults = Defaults.getInstance();
        if (keyword.containsKey(key(80))) {
            defaults.setMode(keyword.get(key(66)));
        }
        Localizer.init();
        if (!(boolean) call(launcher, "parseOptions", keyword)) return ExitCode.SUCCESS;
        call(null, "acquireLock", defaults, context);
        ThemeManager.logThemeSelection(ThemeManager.getThemeName());
        call(launcher, "prepareProject", null, defaults);
        defaults.addPath(defaults.getDataDir(), key(14));
        if (!(boolean) call(launcher, "isAllowedByAdmin", context, defaults)) return ExitCode.NOTALLOAWED_BYADMIN;
        if (!(boolean) call(launcher, "checkInstallation", context, defaults)) return ExitCode.FAILED;
        defaults.loadSettings();
        if (Checks.isEmpty(AppContext.getLanguage())) {
            String osLocale = Locale.getDefault().getLanguage();
            if (defaults.isInteractive()) {
                LanguageDialog splashScreen = new LanguageDialog(null, null, osLocale);
                splashScreen.setVisible(true);
                if (splashScreen.confirmed) AppContext.setLanguage(splashScreen.selectedLanguage);
            } else {
                LanguageSelector languageSelector = new LanguageSelector();
                languageSelector.preselect(osLocale);
                AppContext.setLanguage(languageSelector.getSelection());
            }
        }
        Locale locale = new Locale(Defaults.getLanguageCode());
        Locale.setDefault(locale);
        Localizer.setLocale(locale);
        EventBus.updateLocale(locale);
        EventBus.applyLocale(locale);
        String apiParamValue = defaults.getApiParam();
        Profile profile = new Profile(defaults.getAppKey(), defaults.getDeviceId());
        launcher.initLicense(defaults, profile);
        // findLicense left out: behind the licence check
        Project project = context.selectProject(keyword, defaults, profile);
        if (project == null) return ExitCode.USER_ABORT;
        if (!(AppContext4.loadProject(project, defaults, profile) instanceof Pack pack)) {
            context.showMessage(new Messages(key(31)), new Messages(key(155)), Level2.ERROR, null);
            return ExitCode.NO_PROJECT;
        }
        Flags2 flags = pack.getFlags();
        if (flags == null) {
            context.showMessage(new Messages(key(94)), new Messages(key(49)), Level2.ERROR, ResourceLocator2.getDefaultIcon());
            return ExitCode.PROJECT_SECURITY;
        }
        if (!flags.allows(defaults.getDeviceId())) {
            context.showMessage(new Messages(key(13)), new Messages(key(118)), Level2.ERROR, ResourceLocator2.getSplashIcon());
            return ExitCode.PROJECT_SECURITY;
        }
        defaults.setFlags(key(29), flags);
        defaults.setList(key(143), flags.getEntries());
        defaults.addPath(pack.getProjectDir(), key(8));
        ProjectInfo projectInfo = profile.findForm(apiParamValue, pack);
        projectInfo.setPath(pack.getPath());
        projectInfo.refresh();
        pack.setDate(projectInfo.getDate());
        Level logLevel = Level.INFO;
        AppContext3.setLogLevel(logLevel);
        Path reportPath = SystemReport.writeReport(profile, defaults, pack, logLevel);
        call(launcher, "checkOption", keyword);
        call(launcher, "prepareOutput", defaults, profile, pack, reportPath);
        profile.save(pack, false, defaults.getApiParam(), defaults.getRuntimeDir());
        ExtendedFileChooser.setDefaultDirectory(defaults.getProjectDir(pack, false).toFile());
        call(launcher, "runTask", args, defaults, profile, pack);
        if (Defaults.isAlreadyOpen(defaults.getProjectFile(false))) {
            context.showMessage(new Messages(key(131)), new Messages(key(82)), Level2.ERROR, ResourceLocator2.getDefaultIcon());
            return ExitCode.DUPLICATE_PROJECT;
        }
        // checkLicenseRights left out: behind the licence check
        return context.run(defaults, project, keyword);
    }
}
