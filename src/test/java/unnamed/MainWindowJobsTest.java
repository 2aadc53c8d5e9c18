package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the main window's dialogs, each on a project of two items opened behind the licence check. */
class MainWindowJobsTest {

    @TempDir
    static Path dir;
    static JFrame window;
    static Pack pack;

    @BeforeAll
    static void openTheMainWindow() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Files.writeString(dir.resolve("a.txt"), "first item");
        Files.writeString(dir.resolve("page.html"), "<html><body><h1>Site page</h1></body></html>");
        DefaultContext context = new DefaultContext();
        AppContext3.initialize();
        Defaults defaults = Defaults.getInstance();
        pack = Pack.create(dir, true);
        AppContext4.loadProject(pack, defaults, new Profile(defaults.getAppKey(), defaults.getDeviceId()));
        assertEquals(ExitCode.SUCCESS, context.run(defaults, pack, new HashMap<>()));
        window = context.getHandle();
    }

    @AfterAll
    static void closeTheMainWindow() {
        if (window != null) window.dispose();
    }

    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container k) found.addAll(find(k, type));
        }
        return found;
    }

    @Test
    void imageListAndHelpPagesShowTheProjectsFiles() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ImageListDialog images = new ImageListDialog(window);
            images.setVisible(true);
            assertTrue(images.isShowing());
            images.dispose();
        });
        HtmlPageView page = new HtmlPageView(dir.resolve("page.html").toUri().toURL(), AppContext3.getInstance());
        assertFalse(page.loadPathAndReset(dir.resolve("none.html")));
        assertTrue(page.loadPathAndReset(dir.resolve("page.html")));
        assertTrue(page.getHtmlPane().getText().contains("Site page"));
    }

    @Test
    void itemFilterHidesTheItemColumnsNotShown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ItemFilterDialog filter = new ItemFilterDialog(AppContext.getInstance());
            assertEquals(ItemColumn.values().length, filter.getModel().table.getColumnModel().getColumnCount());
            assertEquals(0, filter.getModel().table.getColumnModel().getColumn(ItemColumn.idColumn.index()).getMaxWidth());
            filter.dispose();
            FilterPanel panel = new FilterPanel(new Settings());
            panel.setFirstText("a");
            assertEquals("a", panel.getFirstField().getText());
        });
    }

    @Test
    void publishKeepsTheDialogsValuesInTheProject() throws Exception {
        Project2 project = new Project2("North site");
        SwingUtilities.invokeAndWait(() -> {
            PublishDialog publish = new PublishDialog(window, project);
            find(publish.getContentPane(), JTextArea.class).get(0).setText("Bridge survey");
            List<JButton> buttons = find(publish.getContentPane(), JButton.class);
            buttons.get(buttons.size() - 3).doClick();
            publish.dispose();
        });
        assertEquals("North site", project.getName());
        assertEquals("Bridge survey", project.getDescription());
    }

    @Test
    void preferencesShowTheProjectAndThemesApply() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PreferencesDialog preferences = new PreferencesDialog(window, new AppContext5(new AppWindow("", null)));
            assertTrue(preferences.getContentPane().getComponentCount() > 0);
            preferences.dispose();
        });
        String theme = ThemeManager.getThemeName();
        assertTrue(ThemeManager.applyThemeByIndex(1));
        assertNotNull(ThemeManager.getThemeName());
        ThemeManager.logThemeSelection(theme);
    }

    @Test
    void licenceDialogShowsTheLicenceRefused() throws Exception {
        Defaults defaults = Defaults.getInstance();
        LicenseManager2 licence = new LicenseManager2(defaults, Product.MYSURVEYAPPLICATION);
        defaults.setLicense(licence);
        licence.validate(false);
        assertFalse(licence.isActivated());
        SwingUtilities.invokeAndWait(() -> {
            LicenseDialog2 dialog = new LicenseDialog2(window, defaults);
            assertFalse(LicenseDialog2.isLicenseChanged());
            dialog.dispose();
        });
    }

    @Test
    void releaseNotesOpenOverTheMainWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ReleaseInfoDialog release = new ReleaseInfoDialog(new DialogRegistry(), window, Defaults.getInstance());
            release.setVisible(true);
            assertTrue(release.isShowing());
            release.dispose();
        });
    }

    @Test
    void splashShowsTheStatusAndProgress() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SplashFrame2 splash = new SplashFrame2(Defaults.getInstance(), "unnamed", pack);
            splash.setVisible(true);
            splash.setStatus("Loading");
            splash.setProgress(0.5);
            assertTrue(splash.isShowing());
            splash.hideWindow();
            splash.dispose();
        });
    }
}
