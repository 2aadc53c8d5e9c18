package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The 3D view window, opened from the main window's tool bar on the project: its docked views and its menu's commands. */
class AppWindowTest {

    @TempDir
    static Path dir;
    static String home;
    static MainWindow5 main;
    static AppContext5 view;

    @BeforeAll
    static void openTheViewFromTheMainWindow() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createDirectories(dir.resolve("home")).toString());
        DeviceFlags.view3D.setEnabled(true); // the licence feature the 3-D view needs, set by the test
        DefaultContext context = new DefaultContext();
        AppContext3.initialize();
        Defaults defaults = Defaults.getInstance();
        Pack pack = Pack.create(Files.createDirectories(dir.resolve("site")), true);
        Files.writeString(dir.resolve("site").resolve("hall.scene"), "title=Hall\nangle=0.5\n");
        ImageIO.write(new BufferedImage(256, 128, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("site").resolve("hall_STANDARD.png").toFile());
        AppContext4.loadProject(pack, defaults, new Profile(defaults.getAppKey(), defaults.getDeviceId()));
        context.run(defaults, pack, new HashMap<>());
        main = MainWindow5.getInstance();
        SwingUtilities.invokeAndWait(() -> {
            for (String name : new String[] { "Pillar A", "Pillar B" }) {
                Entity2 item = new Entity2(context, pack);
                item.setName(name, false);
                item.setCoordinates(name.endsWith("A") ? -2.0 : 2.0, 0.0, 0.0, false);
                pack.getCounter().insert(item, null, new InsertOptions(true, false, false), true, -1, null);
            }
            pack.getRoot().fire(ArtifactEvent.ITEM_ADDED, pack, false);
        });
        SwingUtilities.invokeAndWait(() -> find(main, AbstractButton.class, b -> "3D view".equals(b.getToolTipText())).get(0).doClick());
        view = AppContext5.getContext();
    }

    @AfterAll
    static void closeTheWindows() {
        if (view != null) view.stop();
        if (main != null) main.dispose();
        if (home != null) System.setProperty("user.home", home);
    }

    @Test
    void viewShowsTheProjectsItemsAndTheMouseMovesAroundThem() throws Exception {
        assertNotNull(view);
        assertTrue(StartBehindLicence.until(() -> view.getWindow().isShowing()));
        ActiveDocument document = view.getWindow().getDockable().getView();
        assertSame(App.getProject(), document.getProject());
        // a cube and a label for each item, at the item's position (a model imported by another test adds its part; the
        // view shows the project's items on the event thread)
        org.jogamp.java3d.Group items = (org.jogamp.java3d.Group) document.getRenderPanel().getRoot().getChild(0);
        StartBehindLicence.until(() -> items.numChildren() >= 2);
        int parts = StartBehindLicence.onEdt(items::numChildren);
        assertTrue(parts >= 2, String.valueOf(parts));
        Component canvas = document.getRenderPanel().getComponent(0);
        geometry.Bounds start = document.getViewTransform();
        SwingUtilities.invokeAndWait(() -> {
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 100, 100, 1, false, MouseEvent.BUTTON1));
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 160, 120, 0, false));
        });
        assertTrue(!start.epsilonEquals(document.getViewTransform(), 1e-6), "the drag turned the camera");
    }

    @Test
    void documentViewIsDockedBesideTheView() throws Exception {
        DocumentDockable document = view.getWindow().getDocumentDockable();
        assertTrue(StartBehindLicence.until(() -> document.getComponent().isShowing()));
        assertTrue(document.getTitleText().startsWith(document.getPov().getViewName()), document.getTitleText());
        // the settings' refresh of the window (DemoValidator) reaches the view through the context
        SwingUtilities.invokeAndWait(() -> AppContext5.getContext().getWindow().getDockable().refresh());
    }

    @Test
    void pointOfViewTabClosesWithItsTitlesCloseButtonAndTheWindowsButtonShowsItAgain() throws Exception {
        DocumentDockable tab = view.getWindow().getDocumentDockable();
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(tab.getComponent().isShowing());
            javax.swing.JComponent close = find(view.getWindow(), javax.swing.JComponent.class,
                    b -> b.isShowing() && "Close this point of view tab".equals(b.getToolTipText())).get(0);
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
                close.dispatchEvent(new MouseEvent(close, id, 0, InputEvent.BUTTON1_DOWN_MASK, 4, 4, 1, false, MouseEvent.BUTTON1));
            assertSame(null, tab.getDockParent());
            assertTrue(!tab.getComponent().isShowing());
        });
        SwingUtilities.invokeAndWait(() -> find(main, AbstractButton.class, b -> "3D view".equals(b.getToolTipText())).get(0).doClick());
        SwingUtilities.invokeAndWait(() -> assertTrue(tab.getComponent().isShowing()));
    }

    @Test
    void documentViewShowsTheProjectsScene() throws Exception {
        DocumentDockable document = view.getWindow().getDocumentDockable();
        StartBehindLicence.until(() -> document.getPov().getScene() != null);
        Element4 scene = StartBehindLicence.onEdt(document.getPov()::getScene);
        assertNotNull(scene, "the project's scene file is shown");
        assertEquals(dir.resolve("site").resolve("hall.scene"), scene.getPath());
        assertEquals("Hall", scene.getTitle());
    }

    @Test
    void documentViewTitleNamesTheProjectsModelAndTheScene() throws Exception {
        DocumentDockable document = view.getWindow().getDocumentDockable();
        // the project has no name: its model is named by its id, its folder's name
        String expected = document.getPov().getViewName() + " - site / hall";
        String[] title = new String[1];
        for (int i = 0; i < 300 && !expected.equals(title[0]); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                document.refreshControls();
                title[0] = document.getTitleText().trim();
            });
        }
        assertEquals(expected, title[0]);
    }

    @Test
    void scanImageChosenInTheImportDialogIsShownWithItsName() throws Exception {
        BufferedImage panorama = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        Path file = dir.resolve("station1.png");
        ImageIO.write(panorama, "png", file.toFile());
        JMenuItem item = find(view.getWindow().getJMenuBar(), JMenuItem.class, i -> "Import a scan image...".equals(i.getText())).get(0);
        SwingUtilities.invokeAndWait(item::doClick);
        ImportDialog dialog = waitFor(ImportDialog.class);
        JButton pick = find(dialog, JButton.class, b -> "Choose the image file of the scan".equals(b.getToolTipText())).get(0);
        SwingUtilities.invokeLater(pick::doClick);
        JFileChooser chooser = waitFor(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file.toFile());
            chooser.approveSelection();
        });
        List<JTextField> fields = find(dialog, JTextField.class, f -> true);
        StartBehindLicence.until(() -> fields.stream().anyMatch(f -> f.getText().equals("station1")));
        assertTrue(StartBehindLicence.onEdt(() -> fields.stream().anyMatch(f -> f.getText().equals(file.toString()))));
        assertTrue(StartBehindLicence.onEdt(() -> fields.stream().anyMatch(f -> f.getText().equals("station1"))));
        // a separator typed at the end of the path stays for the next folder's name
        String typed = dir + File.separator;
        SwingUtilities.invokeAndWait(() -> dialog.filePathField.setText(typed));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(typed, StartBehindLicence.onEdt(dialog.filePathField::getText));
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @Test
    void modelFileImportedThroughTheDialogIsShownInTheViewAndTheProject() throws Exception {
        String model = "o Beam\nv 10 0 0\nv 12 0 0\nv 11 3 0\nf 1 2 3\n";
        Path file = Files.writeString(dir.resolve("beam.obj"), model);
        ActiveDocument document = view.getWindow().getDockable().getView();
        int[] before = new int[1];
        SwingUtilities.invokeAndWait(() -> before[0] = ((org.jogamp.java3d.Group) document.getRenderPanel().getRoot().getChild(0)).numChildren());
        int shown = before[0];
        importThroughTheDialog(file);
        DocumentInfo store = App.getProject().getStores().getStore(ViewType.ImportedFiles);
        for (int i = 0; i < 300 && store.entities().noneMatch(e -> "Beam".equals(e.getName())); i++) Thread.sleep(100);
        Entity2 beam = store.entities().filter(e -> "Beam".equals(e.getName())).findFirst().orElseThrow();
        assertEquals(11.0, beam.getPosition().x, 1e-6);
        assertEquals(1.0, beam.getPosition().y, 1e-6);
        assertTrue(store.getContent().stream().anyMatch(d -> "beam".equals(d.getTitle())), "the file's document is in the project");
        org.jogamp.java3d.Group[] items = new org.jogamp.java3d.Group[1];
        for (int i = 0; i < 300 && (items[0] == null || items[0].numChildren() < shown + 1); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> items[0] = (org.jogamp.java3d.Group) document.getRenderPanel().getRoot().getChild(0));
        }
        assertEquals(shown + 1, items[0].numChildren(), "the view shows the imported part beside the project's items");
        assertEquals(model, Files.readString(file), "the model file is left as it was");
        assertTrue(Files.readString(dir.resolve("beam.asm")).contains("Beam"), "its assembly is written beside it");
    }

    @Test
    void modelFileWithoutPointsEndsWithTheMessage() throws Exception {
        Path file = Files.writeString(dir.resolve("empty.obj"), "# no points\n");
        List<String> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        org.apache.logging.log4j.core.appender.AbstractAppender appender = new org.apache.logging.log4j.core.appender.AbstractAppender(
                "errors", null, null, true, org.apache.logging.log4j.core.config.Property.EMPTY_ARRAY) {
            @Override
            public void append(org.apache.logging.log4j.core.LogEvent event) {
                errors.add(event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        ((org.apache.logging.log4j.core.Logger) Log.logger).addAppender(appender);
        try {
            FileImportDialog dialog = importThroughTheDialog(file);
            for (int i = 0; i < 300 && !errors.contains("The item finished without any result."); i++) Thread.sleep(100);
            assertTrue(errors.contains("The item finished without any result."), errors.toString());
            for (int i = 0; i < 300 && !"1 items loaded".equals(dialog.importWorker.getEntry().getText()); i++) Thread.sleep(100);
            assertEquals("1 items loaded", dialog.importWorker.getEntry().getText());
            assertTrue(App.getProject().getStores().getStore(ViewType.ImportedFiles).getContent().stream().noneMatch(d -> "empty".equals(d.getTitle())));
        } finally {
            ((org.apache.logging.log4j.core.Logger) Log.logger).removeAppender(appender);
        }
    }

    /**
     * The import dialog as the window's Import... shows it once the file is chosen in the system's chooser (a native
     * one, which a test can't drive: the choice is handed to the dialog as the chooser does), then its Import pressed.
     */
    private static FileImportDialog importThroughTheDialog(Path file) throws Exception {
        java.lang.reflect.Field chosen = BaseDialog.class.getDeclaredField("selectedFiles");
        chosen.setAccessible(true);
        FileImportDialog[] dialog = new FileImportDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new FileImportDialog(view.getWindow(), new ApplicationContext(view.getWindowManager()), Defaults.getInstance());
            try {
                chosen.set(dialog[0], new ArrayList<>(List.of(file.toFile())));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            dialog[0].refreshState();
        });
        JButton importButton = find(dialog[0], JButton.class, b -> b.getText().startsWith("Import")).get(0);
        SwingUtilities.invokeLater(importButton::doClick);
        return dialog[0];
    }

    @Test
    void preferenceChangedInTheWindowIsKeptAfterARestart() throws Exception {
        JDialog preferences = openPreferences();
        Path backup = dir.resolve("backup");
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = find(preferences, JTextField.class, f -> f.getText().equals(Defaults.getInstance().getBackupPath())).get(0);
            field.setText(backup.toString());
            type(field);
            preferences.getRootPane().getDefaultButton().doClick();
        });
        assertTrue(!StartBehindLicence.onEdt(preferences::isShowing));
        Defaults restarted = new Defaults();
        restarted.loadSettings();
        assertEquals(backup.toString(), restarted.getBackupPath());
    }

    @Test
    void missingSharingFolderIsRefusedWithTheMessage() throws Exception {
        JDialog preferences = openPreferences();
        Path missing = dir.resolve("no-such-folder");
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = find(preferences, JTextField.class,
                    f -> f.getText().equals(Defaults.getInstance().getSharingPath().toString())).get(0);
            field.setText(missing.toString());
            type(field);
        });
        SwingUtilities.invokeLater(() -> preferences.getRootPane().getDefaultButton().doClick());
        JOptionPane message = waitFor(JOptionPane.class);
        assertTrue(String.valueOf(message.getMessage()).contains("The sharing folder does not exist:\n" + missing), String.valueOf(message.getMessage()));
        SwingUtilities.invokeAndWait(() -> {
            SwingUtilities.getWindowAncestor(message).dispose();
            preferences.dispose();
        });
    }

    /** The key listeners of the field hear a key typed (the field need not have the focus). */
    private static void type(JTextField field) {
        KeyEvent key = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_P, 'p');
        for (java.awt.event.KeyListener listener : field.getKeyListeners()) listener.keyReleased(key);
    }

    private static JDialog openPreferences() throws Exception {
        JMenuItem item = find(view.getWindow().getJMenuBar(), JMenuItem.class, i -> "Preferences...".equals(i.getText())).get(0);
        SwingUtilities.invokeLater(item::doClick);
        return waitFor(PreferencesDialog.class);
    }

    static <T> T waitFor(Class<T> type) throws Exception {
        Window shown = StartBehindLicence.waitFor(w -> type.isInstance(w) || !find(w, type, c -> true).isEmpty());
        if (shown == null) throw new AssertionError("no " + type.getSimpleName());
        return type.isInstance(shown) ? type.cast(shown) : find(shown, type, c -> true).get(0);
    }

    static <T> List<T> find(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        for (Component c : root instanceof javax.swing.JMenu m ? m.getMenuComponents() : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) found.add(type.cast(c));
            if (c instanceof Container k) found.addAll(find(k, type, test));
        }
        return found;
    }
}
