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
        SwingUtilities.invokeAndWait(() -> find(main, AbstractButton.class, b -> "3D view".equals(b.getText())).get(0).doClick());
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
        // a cube and a label for each item, at the item's position (the view shows the project's items on the event thread)
        org.jogamp.java3d.Group items = (org.jogamp.java3d.Group) document.getRenderPanel().getRoot().getChild(0);
        StartBehindLicence.until(() -> items.numChildren() == 2);
        assertEquals(2, (int) StartBehindLicence.onEdt(items::numChildren));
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
    void documentViewShowsTheProjectsScene() throws Exception {
        DocumentDockable document = view.getWindow().getDocumentDockable();
        StartBehindLicence.until(() -> document.getPov().getScene() != null);
        Element4 scene = StartBehindLicence.onEdt(document.getPov()::getScene);
        assertNotNull(scene, "the project's scene file is shown");
        assertEquals(dir.resolve("site").resolve("hall.scene"), scene.getPath());
        assertEquals("Hall", scene.getTitle());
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
        SwingUtilities.invokeAndWait(dialog::dispose);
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
