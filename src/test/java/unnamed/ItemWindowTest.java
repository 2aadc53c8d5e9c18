package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The item window opened from the main window's tool bar on the project behind the licence check. */
class ItemWindowTest {

    /**
     * Collects every descendant of the type, depth first. A matching container is added and also
     * searched.
     */
    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container k) found.addAll(find(k, type));
        }
        return found;
    }

    @Test
    void itemWindowListsTheProjectsPointsAndPinsItself(@TempDir Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultContext context = new DefaultContext();
        AppContext3.initialize();
        // Starting on a fresh pack in the temporary folder gives the current project and main
        // window used below.
        context.run(Defaults.getInstance(), Pack.create(dir, true), new HashMap<>());
        MainWindow5 main = MainWindow5.getInstance();
        try {
            Project project = App.getCurrentProject();
            Panel point = new Panel(context, project);
            point.setName("Pillar A", false);
            // This type places the panel on the Points tab, and "Image" places the other panel on
            // the Images tab.
            point.setType("points_5653138274", false);
            Panel image = new Panel(context, project);
            image.setName("Photo 1", false);
            image.setType("Image", false);
            SwingUtilities.invokeAndWait(() -> {
                for (Panel item : new Panel[] { point, image })
                    project.getCounter().insert(item, null, new InsertOptions(true, false, false), true, -1, null);
            });
            // The tool bar button is found by its tooltip, and orElseThrow fails the test if that
            // text changes.
            JButton open = find(main.getContentPane(), JButton.class).stream()
                    .filter(b -> "Scan processing".equals(b.getToolTipText())).findFirst().orElseThrow();
            SwingUtilities.invokeAndWait(open::doClick);
            MainWindow3 window = MainWindow3.getInstance();
            try {
                // until reports whether the window showed in time, since it shows only once the
                // licence check lets the start through.
                assertTrue(StartBehindLicence.until(window::isShowing));
                List<ItemSelectionTable> tables = find(window.getContentPane(), ItemSelectionTable.class);
                // the Points tab holds the point, the Images tab the image
                ItemTab points = (ItemTab) Tuning.registeredItems.get(Tuning.registeredItems.size() - 5);
                ItemTab images = (ItemTab) Tuning.registeredItems.get(Tuning.registeredItems.size() - 4);
                assertEquals(List.of(point), points.getItems());
                assertEquals(List.of(image), images.getItems());
                // The first of the five tables is the Points tab's, holding the one point.
                assertEquals(5, tables.size());
                assertEquals(1, (int) StartBehindLicence.onEdt(tables.get(0)::getRowCount));
                assertSame(point, StartBehindLicence.onEdt(() -> tables.get(0).getValueAt(0, 0)));
                // without the licence's board detection the tools that work on the items stay off; the pin works
                for (JButton b : find(window.getContentPane(), JButton.class))
                    if (b.getAction() instanceof ExportAction || b.getAction() instanceof ImportAction) assertFalse(b.isEnabled());
                // The first radio button in the window is taken as the pin.
                JRadioButton pin = find(window.getContentPane(), JRadioButton.class).get(0);
                SwingUtilities.invokeAndWait(pin::doClick);
                assertTrue(StartBehindLicence.onEdt(window::isAlwaysOnTop));
                // opening an item from its row selects it in the application
                SwingUtilities.invokeAndWait(() -> points.open(point));
                assertSame(point, App.getSelectedElement());
                // the tables' refresh clears the application's selection: no element stays selected
                SwingUtilities.invokeAndWait(() -> App.getInstance().clearSelection());
                assertNull(App.getSelectedElement());
            } finally {
                window.dispose();
            }
        } finally {
            main.dispose();
        }
    }

    private static <T extends Component> T waitFor(Class<T> type) throws Exception {
        // Returns the first component of the type in the first window that holds one, or fails if
        // no such window appears.
        Window shown = StartBehindLicence.waitFor(w -> !find(w, type).isEmpty());
        if (shown == null) throw new AssertionError("no " + type.getSimpleName() + " shown");
        return find(shown, type).get(0);
    }

    @Test
    void scenesDroppedOnTheToolBarAreImportedAsTheProjectsShapes(@TempDir Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultContext context = new DefaultContext();
        AppContext3.initialize();
        context.run(Defaults.getInstance(), Pack.create(Files.createDirectories(dir.resolve("site")), true), new HashMap<>());
        // Each item gets the same axes and only the origin's x differs, e.g. String.format(axes,
        // 2) gives an origin of "2 0 0".
        String axes = "<xAxis>1 0 0</xAxis><yAxis>0 1 0</yAxis><zAxis>0 0 1</zAxis><origin>%d 0 0</origin>";
        Path scene = Files.writeString(dir.resolve("bridge.xml"), "<scene><group id=\"g1\" name=\"Piers\"/>"
                + "<item type=\"cylinder\" id=\"c1\" group=\"g1\">" + String.format(axes, 1) + "</item>"
                + "<item type=\"box\" id=\"b1\" group=\"g1\">" + String.format(axes, 2) + "</item>"
                + "<item type=\"sphere\" id=\"s1\" group=\"g1\">" + String.format(axes, 3) + "</item></scene>");
        // A non-scene file is dropped alongside the scene, and only the scene's three items are
        // expected.
        Path notes = Files.writeString(dir.resolve("notes.txt"), "not a scene");
        // The array lets the lambda hand the window out, so finally can dispose of it even when
        // the import fails.
        MainWindow3[] window = new MainWindow3[1];
        try {
            SwingUtilities.invokeAndWait(() -> window[0] = context.openItemWindow());
            // invokeLater, not invokeAndWait: the import waits on a confirmation this thread has
            // to answer, so waiting here would block both.
            SwingUtilities.invokeLater(() -> window[0].importFiles(new File[] { scene.toFile(), notes.toFile() }));
            JOptionPane confirm = waitFor(JOptionPane.class);
            // Setting the pane's value answers it as if Yes were clicked.
            SwingUtilities.invokeAndWait(() -> confirm.setValue(JOptionPane.YES_OPTION));
            // the import ends showing its log, in a dialog of its own
            Window log = StartBehindLicence.waitFor(w -> w instanceof TextDialog);
            assertNotNull(log, "the import's log is shown");
            SwingUtilities.invokeAndWait(log::dispose);
            // the scene's groups are containers of the import's document, its items in them
            List<Entity2> shapes = new ArrayList<>();
            App.getCurrentProject().getCounter().getStore(ViewType.DacElements).getLayer().forEachEntity(shapes::add);
            assertEquals(3, shapes.size());
            // The cylinder and the box both become ShapeCylinder, and the sphere stays a plain
            // Entity2.
            assertEquals(List.of(ShapeCylinder.class, ShapeCylinder.class, Entity2.class),
                    shapes.stream().map(Object::getClass).toList());
            // The box is told apart from the cylinder only by its shape property.
            assertEquals("box", shapes.get(1).getProperty("shape"));
        } finally {
            if (window[0] != null) window[0].dispose();
            // Disposing of the context's handle closes the main window the run opened.
            context.getHandle().dispose();
        }
    }

    @Test
    void itemsOfADroppedSceneAreListedFilteredMenuedAndReportedByTheMainWindowsTable(@TempDir Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultContext context = new DefaultContext();
        AppContext3.initialize();
        Defaults defaults = Defaults.getInstance();
        Pack pack = Pack.create(Files.createDirectories(dir.resolve("site")), true);
        // The project is loaded with a profile made from the defaults' app key and device id
        // before the run.
        AppContext4.loadProject(pack, defaults, new Profile(defaults.getAppKey(), defaults.getDeviceId()));
        context.run(defaults, pack, new HashMap<>());
        MainWindow5 main = MainWindow5.getInstance();
        String axes = "<xAxis>1 0 0</xAxis><yAxis>0 1 0</yAxis><zAxis>0 0 1</zAxis><origin>%d 0 0</origin>";
        Path scene = Files.writeString(dir.resolve("piers.xml"), "<scene><group id=\"g1\" name=\"Piers\"/>"
                + "<item type=\"cylinder\" id=\"c1\" name=\"Pier north\" group=\"g1\">" + String.format(axes, 1) + "</item>"
                + "<item type=\"box\" id=\"b1\" name=\"Pier south\" group=\"g1\">" + String.format(axes, 2) + "</item></scene>");
        try {
            // the user drops the scene on the scan processing window's tool bar, says Yes and closes the log and the window
            MainWindow3 window = StartBehindLicence.onEdt(context::openItemWindow);
            // Queued rather than waited on, for the same reason as the confirmation in the test
            // above.
            SwingUtilities.invokeLater(() -> window.importFiles(new File[] { scene.toFile() }));
            JOptionPane confirm = waitFor(JOptionPane.class);
            SwingUtilities.invokeAndWait(() -> confirm.setValue(JOptionPane.YES_OPTION));
            Window log = StartBehindLicence.waitFor(w -> w instanceof TextDialog);
            assertNotNull(log, "the import's log is shown");
            SwingUtilities.invokeAndWait(() -> {
                log.dispose();
                window.dispose();
            });
            // the item window's table lists the imported items
            SelectionTreeTable table = main.controller.getTable();
            List<String> both = List.of("Pier north", "Pier south");
            // The table fills after the import, so this waits for both rows. Its result is left to
            // the assertion below, which reports the rows.
            StartBehindLicence.until(() -> rows(table).equals(both));
            assertEquals(both, StartBehindLicence.onEdt(() -> rows(table)));
            // the filter bar keeps the rows whose names hold the typed text
            FilterBar bar = find(main.getContentPane(), FilterBar.class).get(0);
            SwingUtilities.invokeAndWait(() -> {
                bar.textField.setText("south");
                // onTextInput is called after setText so the filter runs on the new text.
                bar.onTextInput();
            });
            assertEquals(List.of("Pier south"), StartBehindLicence.onEdt(() -> rows(table)));
            SwingUtilities.invokeAndWait(bar::reset);
            assertEquals(both, StartBehindLicence.onEdt(() -> rows(table)));
            // a right click on a row shows the item's context menu
            SwingUtilities.invokeAndWait(() -> {
                Rectangle cell = table.getCellRect(0, 0, true);
                // A right-button press 5 pixels inside the first cell, flagged as a popup trigger.
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                        InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
            });
            // Once the popup shows, the menu manager's selected path is non-empty and its first
            // element is the popup.
            assertTrue(StartBehindLicence.until(() -> MenuSelectionManager.defaultManager().getSelectedPath().length > 0));
            assertInstanceOf(ContextPopupMenu.class, StartBehindLicence.onEdt(MenuSelectionManager.defaultManager()::getSelectedPath)[0]);
            SwingUtilities.invokeAndWait(MenuSelectionManager.defaultManager()::clearSelectedPath);
            // Export report writes them, one line each after the header
            JButton export = find(main.getContentPane(), JButton.class).stream()
                    .filter(b -> b.getAction() instanceof ExportReportAction).findFirst().orElseThrow();
            // Queued, because the file chooser holds the event thread until this thread answers
            // it.
            SwingUtilities.invokeLater(export::doClick);
            JFileChooser chooser = waitFor(JFileChooser.class);
            Path report = dir.resolve("items.csv");
            SwingUtilities.invokeAndWait(() -> {
                chooser.setSelectedFile(report.toFile());
                chooser.approveSelection();
            });
            JOptionPane saved = waitFor(JOptionPane.class);
            // The question shown after saving is answered No.
            SwingUtilities.invokeAndWait(() -> saved.setValue(JOptionPane.NO_OPTION));
            // The header is skipped. Each line's first ";" field is an item name, in the table's
            // order.
            assertEquals(both, Files.readAllLines(report).stream().skip(1).map(l -> l.split(";")[0]).toList());
        } finally {
            context.getHandle().dispose();
        }
    }

    /** The names of the items the table's rows show. */
    private static List<String> rows(SelectionTreeTable table) {
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            // Only rows whose first model column holds an Entity2 give a name. Other rows are
            // skipped.
            if (table.getModel().getValueAt(row, 0) instanceof Entity2 item) rows.add(item.getName());
        }
        return rows;
    }
}
