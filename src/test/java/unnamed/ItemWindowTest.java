package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The item window opened from the main window's tool bar on the project behind the licence check. */
class ItemWindowTest {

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
        context.run(Defaults.getInstance(), Pack.create(dir, true), new HashMap<>());
        MainWindow5 main = MainWindow5.getInstance();
        try {
            Project project = App.getCurrentProject();
            Panel point = new Panel(context, project);
            point.setName("Pillar A", false);
            point.setType("points_5653138274", false);
            Panel image = new Panel(context, project);
            image.setName("Photo 1", false);
            image.setType("Image", false);
            SwingUtilities.invokeAndWait(() -> {
                for (Panel item : new Panel[] { point, image })
                    project.getCounter().insert(item, null, new InsertOptions(true, false, false), true, -1, null);
            });
            JButton open = find(main.getContentPane(), JButton.class).stream()
                    .filter(b -> "Scan processing".equals(b.getToolTipText())).findFirst().orElseThrow();
            SwingUtilities.invokeAndWait(open::doClick);
            MainWindow3 window = MainWindow3.getInstance();
            try {
                assertTrue(StartBehindLicence.until(window::isShowing));
                List<ItemSelectionTable> tables = find(window.getContentPane(), ItemSelectionTable.class);
                // the Points tab holds the point, the Images tab the image
                ItemTab points = (ItemTab) Tuning.registeredItems.get(Tuning.registeredItems.size() - 5);
                ItemTab images = (ItemTab) Tuning.registeredItems.get(Tuning.registeredItems.size() - 4);
                assertEquals(List.of(point), points.getItems());
                assertEquals(List.of(image), images.getItems());
                assertEquals(5, tables.size());
                assertEquals(1, (int) StartBehindLicence.onEdt(tables.get(0)::getRowCount));
                assertSame(point, StartBehindLicence.onEdt(() -> tables.get(0).getValueAt(0, 0)));
                // without the licence's board detection the tools that work on the items stay off; the pin works
                for (JButton b : find(window.getContentPane(), JButton.class))
                    if (b.getAction() instanceof ExportAction || b.getAction() instanceof ImportAction) assertFalse(b.isEnabled());
                JRadioButton pin = find(window.getContentPane(), JRadioButton.class).get(0);
                SwingUtilities.invokeAndWait(pin::doClick);
                assertTrue(StartBehindLicence.onEdt(window::isAlwaysOnTop));
                // opening an item from its row selects it in the application
                SwingUtilities.invokeAndWait(() -> points.open(point));
                assertSame(point, App.getSelectedElement());
            } finally {
                window.dispose();
            }
        } finally {
            main.dispose();
        }
    }

    private static <T extends Component> T waitFor(Class<T> type) throws Exception {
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
        String axes = "<xAxis>1 0 0</xAxis><yAxis>0 1 0</yAxis><zAxis>0 0 1</zAxis><origin>%d 0 0</origin>";
        Path scene = Files.writeString(dir.resolve("bridge.xml"), "<scene><group id=\"g1\" name=\"Piers\"/>"
                + "<item type=\"cylinder\" id=\"c1\" group=\"g1\">" + String.format(axes, 1) + "</item>"
                + "<item type=\"box\" id=\"b1\" group=\"g1\">" + String.format(axes, 2) + "</item>"
                + "<item type=\"sphere\" id=\"s1\" group=\"g1\">" + String.format(axes, 3) + "</item></scene>");
        Path notes = Files.writeString(dir.resolve("notes.txt"), "not a scene");
        MainWindow3[] window = new MainWindow3[1];
        try {
            SwingUtilities.invokeAndWait(() -> window[0] = context.openItemWindow());
            SwingUtilities.invokeLater(() -> window[0].importFiles(new File[] { scene.toFile(), notes.toFile() }));
            JOptionPane confirm = waitFor(JOptionPane.class);
            SwingUtilities.invokeAndWait(() -> confirm.setValue(JOptionPane.YES_OPTION));
            // the import ends showing its log, in a dialog of its own
            Window log = StartBehindLicence.waitFor(w -> w instanceof TextDialog);
            assertNotNull(log, "the import's log is shown");
            SwingUtilities.invokeAndWait(log::dispose);
            // the scene's groups are containers of the import's document, its items in them
            List<Entity2> shapes = new ArrayList<>();
            App.getCurrentProject().getCounter().getStore(ViewType.DacElements).getLayer().forEachEntity(shapes::add);
            assertEquals(3, shapes.size());
            assertEquals(List.of(ShapeCylinder.class, ShapeCylinder.class, Entity2.class),
                    shapes.stream().map(Object::getClass).toList());
            assertEquals("box", shapes.get(1).getProperty("shape"));
        } finally {
            if (window[0] != null) window[0].dispose();
            context.getHandle().dispose();
        }
    }
}
