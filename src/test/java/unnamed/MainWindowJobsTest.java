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
import javax.swing.JCheckBox;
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
    static final List<SplashFrame2> splashes = new java.util.concurrent.CopyOnWriteArrayList<>();

    @BeforeAll
    static void openTheMainWindow() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Files.writeString(dir.resolve("a.txt"), "first item");
        Files.writeString(dir.resolve("page.html"), "<html><body><h1>Site page</h1></body></html>");
        // the windows the start opens on its way, as the user sees them
        java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == java.awt.event.WindowEvent.WINDOW_OPENED && e.getSource() instanceof SplashFrame2 s) splashes.add(s);
        }, java.awt.AWTEvent.WINDOW_EVENT_MASK);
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
        boolean shown = StartBehindLicence.until(dialog::isShowing);
        SwingUtilities.invokeAndWait(dialog::dispose);
        return shown;
    }

    /** Clicks the main window's tool bar button of that tip; the modal dialog it opens, once shown. */
    private static <T extends Window> T openFromToolBar(String tip, Class<T> type) throws Exception {
        JButton button = find(window.getContentPane(), JButton.class).stream().filter(b -> tip.equals(b.getToolTipText())).findFirst().orElseThrow();
        SwingUtilities.invokeLater(button::doClick);
        Window shown = StartBehindLicence.waitFor(type::isInstance);
        if (shown == null) throw new AssertionError(type.getSimpleName() + " not shown");
        return type.cast(shown);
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
    void threeDViewIsOfferedOnlyWithTheLicencesFeature() {
        // no licence here has the 3-D view's feature: the tool bar has no button for it
        assertFalse(DeviceFlags.view3D.isEnabled());
        assertTrue(find(window.getContentPane(), JButton.class).stream().noneMatch(b -> "3D view".equals(b.getToolTipText())));
    }

    @Test
    void itemFilterOfTheToolBarFiltersTheWatchedItems() throws Exception {
        ItemFilterDialog filter = openFromToolBar("Item filter", ItemFilterDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(ItemColumn.values().length, filter.getModel().table.getColumnModel().getColumnCount());
            assertEquals(0, filter.getModel().table.getColumnModel().getColumn(ItemColumn.idColumn.index()).getMaxWidth());
            Counter2 items = filter.getModel();
            items.addEntry(new Request(dir.resolve("a.txt"), "North wall", new Date(), new TaskRef(ViewType.Subscriptions, dir.resolve("a.txt"))));
            items.addEntry(new Request(dir.resolve("b.txt"), "South wall", new Date(), new TaskRef(ViewType.Subscriptions, dir.resolve("b.txt"))));
            // the user hides the ignored items (the folder no longer narrows the list), ticks Filter and types a name:
            // the table keeps the matching items; a name no item has keeps none
            for (JCheckBox box : find(filter.getContentPane(), JCheckBox.class)) {
                if ("Hide ignored items".equals(box.getText()) || "Filter".equals(box.getText())) box.doClick();
            }
            // the select-all button of the item options ticks every item
            find(filter.getContentPane(), JButton.class).stream().filter(b -> "Select all items".equals(b.getToolTipText())).findFirst().get().doClick();
            assertTrue(items.getEntry(0).isMarked() && items.getEntry(1).isMarked());
            JTextField field = find(filter.getContentPane(), JTextField.class).get(1);
            field.setText("North");
            assertEquals(1, items.table.getRowCount());
            field.setText("East");
            assertEquals(0, items.table.getRowCount());
            filter.confirm();
        });
        assertFalse(StartBehindLicence.onEdt(filter::isDisplayable));
    }

    @Test
    void publishOfTheToolBarKeepsTheDialogsValuesAndBuildsFromTheProjectsFiles() throws Exception {
        PublishDialog publish = openFromToolBar("Publish", PublishDialog.class);
        Project2 project = ProjectManager.getInstance().getCurrentProject();
        assertEquals(pack.getName(), project.getName());
        List<JButton> buttons = find(publish.getContentPane(), JButton.class);
        SwingUtilities.invokeAndWait(() -> {
            find(publish.getContentPane(), JTextArea.class).get(0).setText("Bridge survey");
            buttons.get(buttons.size() - 3).doClick(); // the save button, before the build and close buttons
        });
        assertEquals("Bridge survey", project.getDescription());
        // Build asks to build from the files of the project's folder
        int files = ProjectManager.getInstance().getSourceFiles().size();
        assertTrue(ProjectManager.getInstance().getSourceFiles().contains(dir.resolve("a.txt")));
        Path built = ProjectManager.getInstance().getOutputDir().resolve("a.txt");
        Files.deleteIfExists(built);
        Path earlier = Files.createDirectories(built.getParent()).resolve("left-by-an-earlier-build.txt");
        Files.writeString(earlier, "old");
        // the question closed with the window's close button is a cancel: the build asks nothing more
        SwingUtilities.invokeLater(buttons.get(buttons.size() - 2)::doClick);
        Window closed = SwingUtilities.getWindowAncestor(shown(javax.swing.JOptionPane.class));
        SwingUtilities.invokeAndWait(() -> closed.dispatchEvent(new java.awt.event.WindowEvent(closed, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        assertFalse(StartBehindLicence.onEdt(() -> java.util.Arrays.stream(Window.getWindows())
                .anyMatch(w -> w.isShowing() && !find(w, javax.swing.JOptionPane.class).isEmpty())), "nothing more is asked");
        SwingUtilities.invokeLater(buttons.get(buttons.size() - 2)::doClick);
        javax.swing.JOptionPane question = shown(javax.swing.JOptionPane.class);
        assertEquals("Build the project from " + files + " source files?", question.getMessage());
        answer("OK");
        // it builds in the high quality flattening mode, whose settings the user confirms first (no layout is loaded)
        assertEquals("No layout is loaded.", shown(javax.swing.JOptionPane.class).getMessage());
        answer("OK");
        assertNotNull(StartBehindLicence.waitFor(w -> w instanceof DemoValidator), "the demo mode's settings open");
        answer("OK");
        assertEquals("Apply these settings to the markers?", shown(javax.swing.JOptionPane.class).getMessage());
        answer("Yes");
        // the project's files are built into the output folder, and the dialog offers to publish them
        assertEquals("The project was built. Publish it now?", shown(javax.swing.JOptionPane.class).getMessage());
        answer("No");
        assertEquals("first item", Files.readString(built));
        assertFalse(Files.exists(earlier), "the build folder holds only what this build copied");
        assertEquals(BuildStage.COMPILED, project.getStage());
        SwingUtilities.invokeAndWait(publish::dispose);
    }

    /** The first showing component of that type in a showing window, waited for. */
    private static <T extends Component> T shown(Class<T> type) throws Exception {
        Window shown = StartBehindLicence.waitFor(w -> type.isInstance(w) || !find(w, type).isEmpty());
        if (shown == null) throw new AssertionError(type.getSimpleName() + " not shown");
        return type.isInstance(shown) ? type.cast(shown) : find(shown, type).get(0);
    }

    /** Clicks the button of that text in a showing dialog (the question the program asks), waited for. */
    private static void answer(String text) throws Exception {
        Window asking = StartBehindLicence.waitFor(w -> w instanceof javax.swing.JDialog
                && find(w, JButton.class).stream().anyMatch(b -> text.equals(b.getText())));
        if (asking != null) {
            JButton b = find(asking, JButton.class).stream().filter(k -> text.equals(k.getText())).findFirst().orElseThrow();
            SwingUtilities.invokeLater(b::doClick);
            StartBehindLicence.until(() -> !b.isShowing());
            return;
        }
        StringBuilder seen = new StringBuilder();
        for (Window w : Window.getWindows()) if (w.isShowing()) { seen.append(w.getClass().getSimpleName()).append(':'); for (JButton b : find(w, JButton.class)) seen.append(b.getText()).append(','); }
        throw new AssertionError("no dialog asks with " + text + " " + seen);
    }

    @Test
    void previewMovesWhileAnArrowKeyIsHeldAndZoomsInItsZoomMode() throws Exception {
        HighlightController preview = find(window.getContentPane(), HighlightController.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            double z = preview.getViewTransform().m23;
            // a key the navigation doesn't know leaves the view where it is
            key(preview, java.awt.event.KeyEvent.KEY_PRESSED, java.awt.event.KeyEvent.VK_A, 1000);
            key(preview, java.awt.event.KeyEvent.KEY_RELEASED, java.awt.event.KeyEvent.VK_A, 1500);
            assertEquals(z, preview.getViewTransform().m23, 1e-9);
            // the up arrow held for half a second moves the view forward (along its -z axis) half a unit a second
            key(preview, java.awt.event.KeyEvent.KEY_PRESSED, java.awt.event.KeyEvent.VK_UP, 2000);
            key(preview, java.awt.event.KeyEvent.KEY_RELEASED, java.awt.event.KeyEvent.VK_UP, 2500);
            assertEquals(z - 0.5, preview.getViewTransform().m23, 1e-9);
            // in the zoom mode, + zooms in by its step
            preview.setNavMode(NavigationMode.ZOOM);
            double zoom = preview.getZoom();
            key(preview, java.awt.event.KeyEvent.KEY_PRESSED, java.awt.event.KeyEvent.VK_ADD, 3000);
            key(preview, java.awt.event.KeyEvent.KEY_RELEASED, java.awt.event.KeyEvent.VK_ADD, 3100);
            assertEquals(zoom * 1.05, preview.getZoom(), 1e-9);
            preview.setNavMode(null);
        });
    }

    @Test
    void aPressInThePreviewClosesTheNotificationsDetail() throws Exception {
        HighlightController preview = find(window.getContentPane(), HighlightController.class).get(0);
        NotificationTray tray = NotificationTray.getInstance();
        tray.attachListeners(List.of(preview));
        SwingUtilities.invokeAndWait(() -> {
            tray.showDetail();
            javax.swing.JWindow detail = tray.detailPanel.window;
            assertTrue(detail.isVisible());
            preview.dispatchEvent(new java.awt.event.MouseEvent(preview, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false,
                    java.awt.event.MouseEvent.BUTTON1));
            assertFalse(detail.isVisible());
        });
    }

    @Test
    void theViewsCursorIsDrawnWhereItIsPlaced() throws Exception {
        HighlightController preview = find(window.getContentPane(), HighlightController.class).get(0);
        Cursor3D cursor = AppContext3.getInstance().getCursorFactory();
        cursor.setTarget(preview);
        cursor.setCursor(1, 2, 3, null);
        org.jogamp.java3d.BranchGroup drawn = cursor.createCursor(Color.GREEN, preview.getViewTransform(), cursor.getCursor());
        org.jogamp.java3d.Transform3D at = new org.jogamp.java3d.Transform3D();
        ((org.jogamp.java3d.TransformGroup) drawn.getChild(0)).getTransform(at);
        org.jogamp.vecmath.Vector3d where = new org.jogamp.vecmath.Vector3d();
        at.get(where);
        assertEquals(new org.jogamp.vecmath.Vector3d(1, 2, 3), where);
    }

    private static void key(Component view, int id, int code, long when) {
        view.dispatchEvent(new java.awt.event.KeyEvent(view, id, when, 0, code, java.awt.event.KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    void preferencesShowTheProjectAndThemesApply() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AppContext5 view = new AppContext5(App.getProject());
            PreferencesDialog preferences = new PreferencesDialog(window, view);
            assertTrue(preferences.getContentPane().getComponentCount() > 0);
            preferences.dispose();
            view.stop();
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
    void theStartsSplashFollowedTheOpeningAndIsGone() throws Exception {
        // the start's run showed the splash of the project's pack while the window was made, then closed it
        // (the opening is told on the event thread, after the start)
        assertTrue(StartBehindLicence.until(() -> !splashes.isEmpty()));
        assertEquals(Defaults.getInstance().getAppName(), splashes.get(0).getTitle());
        assertTrue(splashes.stream().noneMatch(java.awt.Frame::isDisplayable));
        assertTrue(find(splashes.get(0).getContentPane(), javax.swing.JLabel.class).stream()
                .anyMatch(l -> (pack.getPath() + " ").equals(l.getText())), "the status names the project");
    }
}
