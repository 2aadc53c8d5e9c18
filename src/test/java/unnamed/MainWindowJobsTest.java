package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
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
    static DefaultContext context;
    static Pack pack;

    @BeforeAll
    static void openTheMainWindow() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Files.writeString(dir.resolve("a.txt"), "first item");
        Files.writeString(dir.resolve("page.html"), "<html><body><h1>Site page</h1></body></html>");
        context = new DefaultContext();
        AppContext3.initialize();
        Defaults defaults = Defaults.getInstance();
        pack = Pack.create(dir, true);
        AppContext4.loadProject(pack, defaults, new Profile(defaults.getAppKey(), defaults.getDeviceId()));
        assertEquals(ExitCode.SUCCESS, context.run(defaults, pack, new HashMap<>()));
        window = MainWindow5.getInstance();
    }

    @AfterAll
    static void closeTheMainWindow() {
        if (context != null && context.getHandle() != null) context.getHandle().dispose();
    }

    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container k) found.addAll(find(k, type));
        }
        return found;
    }

    /** Shows the window (a modal one waits on the event thread), then closes it; true when it was shown. */
    private static boolean showAndClose(Window dialog) throws Exception {
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        for (int i = 0; i < 50 && !dialog.isShowing(); i++) Thread.sleep(100);
        boolean shown = dialog.isShowing();
        SwingUtilities.invokeAndWait(dialog::dispose);
        return shown;
    }

    @Test
    void imageListAndHelpPagesShowTheProjectsFiles() throws Exception {
        ImageListDialog[] images = new ImageListDialog[1];
        SwingUtilities.invokeAndWait(() -> images[0] = new ImageListDialog(window));
        assertTrue(showAndClose(images[0]));
        HtmlPageView page = new HtmlPageView(dir.resolve("page.html").toUri().toURL(), AppContext3.getInstance());
        assertFalse(page.loadPathAndReset(dir.resolve("none.html")));
        assertTrue(page.loadPathAndReset(dir.resolve("page.html")));
        assertTrue(page.getHtmlPane().getText().contains("Site page"));
    }

    @Test
    void documentDialogSavesTheDocumentInTheDataFolder() throws Exception {
        Path saved = AppContext.getInstance().getFolder().resolve("Site notes of the test.prj");
        try {
            SwingUtilities.invokeAndWait(() -> {
                DocumentDialog document = new DocumentDialog(window, AppContext.getInstance(), pack.getRoot().getInfo());
                find(document.getContentPane(), JTextField.class).get(1).setText("Site notes of the test");
                document.save();
            });
            assertTrue(Files.exists(saved));
        } finally {
            Files.deleteIfExists(saved);
        }
    }

    @Test
    void imageEditorDrawsOnTheProjectsImage() throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ImageEditDialog[] editor = new ImageEditDialog[1];
        try {
            SwingUtilities.invokeAndWait(() -> editor[0] = new ImageEditDialog(window, image, new DialogHost("", false, "", window), 1));
        } catch (InvocationTargetException e) {
            // JavaFX's toolkit starts only on the GTK that AWT loaded: the JVM needs -Djdk.gtk.version=3
            assumeTrue(!(e.getCause() instanceof UnsupportedOperationException), e.getCause().getMessage());
            throw e;
        }
        assertTrue(showAndClose(editor[0]));
        editor[0].setStrokeColor(Color.RED);
        editor[0].setThickness(3);
        assertEquals(Color.RED, editor[0].getStrokeColor());
        assertEquals(3, editor[0].getThickness());
        assertEquals(40, editor[0].getImage().getWidth());
    }

    @Test
    void itemsAddedToTheProjectShowInTheMainWindowsTable() throws Exception {
        Controller controller = ((MainWindow5) window).controller;
        SwingUtilities.invokeAndWait(() -> {
            for (String name : new String[] { "Pillar A", "Pillar B" }) {
                Entity2 item = new Entity2();
                item.setName(name, false);
                assertTrue(pack.getCounter().insert(item, null, new InsertOptions(true, false, false), true, -1, null));
            }
            pack.getRoot().fire(ArtifactEvent.ITEM_ADDED, pack, false);
        });
        SwingUtilities.invokeAndWait(() -> { });
        SelectionTreeTable table = controller.getTable();
        assertTrue(rows(table).containsAll(List.of("Pillar A", "Pillar B")), rows(table).toString());
        // the filter bar keeps the rows whose item names hold the typed text
        FilterBar bar = find(window.getContentPane(), FilterBar.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            bar.textField.setText("pillar b");
            bar.onTextInput();
        });
        assertEquals(List.of("Pillar B"), rows(table));
        SwingUtilities.invokeAndWait(bar::reset);
        assertTrue(rows(table).containsAll(List.of("Pillar A", "Pillar B")));
    }

    private static List<String> rows(SelectionTreeTable table) {
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            Object item = table.getModel().getValueAt(row, 0);
            if (item != null) rows.add(item.toString());
        }
        return rows;
    }

    @Test
    void itemFilterHidesTheItemColumnsNotShown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ItemFilterDialog filter = new ItemFilterDialog(AppContext.getInstance());
            assertEquals(ItemColumn.values().length, filter.getModel().table.getColumnModel().getColumnCount());
            assertEquals(0, filter.getModel().table.getColumnModel().getColumn(ItemColumn.idColumn.index()).getMaxWidth());
            Counter2 items = filter.getModel();
            items.addEntry(new Request(dir.resolve("a.txt"), "North wall", new Date(), new TaskRef(ViewType.Subscriptions, dir.resolve("a.txt"))));
            items.addEntry(new Request(dir.resolve("b.txt"), "South wall", new Date(), new TaskRef(ViewType.Subscriptions, dir.resolve("b.txt"))));
            items.applyFilter("", "North", false);
            assertEquals(1, items.table.getRowCount());
            items.applyFilter("", "East", false);
            assertEquals(0, items.table.getRowCount());
            filter.dispose();
            FilterPanel panel = new FilterPanel(new Settings());
            panel.setFirstText("a");
            assertEquals("a", panel.getFirstToggle().getText());
        });
    }

    @Test
    void publishKeepsTheDialogsValuesInTheProject() throws Exception {
        Project2 project = new Project2("North site");
        SwingUtilities.invokeAndWait(() -> {
            PublishDialog publish = new PublishDialog(window, project);
            find(publish.getContentPane(), JTextArea.class).get(0).setText("Bridge survey");
            List<JButton> buttons = find(publish.getContentPane(), JButton.class);
            buttons.get(buttons.size() - 3).doClick(); // the save button, before the build and close buttons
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
    void licenceDialogShowsTheLicenceRefusedAndMakesTheSupportRequest() throws Exception {
        Defaults defaults = Defaults.getInstance();
        LicenseManager2 licence = new LicenseManager2(defaults, Product.MYSURVEYAPPLICATION);
        defaults.setLicense(licence);
        licence.validate(false);
        assertFalse(licence.isActivated());
        SwingUtilities.invokeAndWait(() -> {
            // disposing it with the licence refused ends the program: the test makes it without an owner and hides it
            LicenseDialog2 dialog = new LicenseDialog2(null, defaults);
            assertFalse(LicenseDialog2.isLicenseChanged());
            // the support request the dialog opens carries the version and the machine's id
            BugReportDialog request = new BugReportDialog(dialog, true, "licence.example", "HW-1234", licence);
            String body = request.buildReportBody(true, "licence.example", licence);
            assertTrue(body.contains(BuildInfo.getVersion()) && body.contains("HW-1234"), body);
            request.dispose();
            dialog.setVisible(false);
        });
    }

    @Test
    void releaseNotesOpenOverTheMainWindow() throws Exception {
        ReleaseInfoDialog[] release = new ReleaseInfoDialog[1];
        SwingUtilities.invokeAndWait(() -> release[0] = new ReleaseInfoDialog(new DialogRegistry(), window, Defaults.getInstance()));
        assertTrue(showAndClose(release[0]));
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
