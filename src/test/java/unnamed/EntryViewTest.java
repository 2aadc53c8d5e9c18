package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The view of a timeline entry (its menu's View...), on the main frame the start opens behind the licence check. */
class EntryViewTest {

    @TempDir
    static Path dir;
    static ItemSource frame;

    @BeforeAll
    static void openTheMainFrame() {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultContext context = new DefaultContext();
        AppContext3.initialize();
        Defaults defaults = Defaults.getInstance();
        Pack pack = Pack.create(dir, true);
        AppContext4.loadProject(pack, defaults, new Profile(defaults.getAppKey(), defaults.getDeviceId()));
        defaults.selectItem(pack); // as Launcher.prepareOutput does before the run
        assertEquals(ExitCode.SUCCESS, context.run(defaults, pack, new HashMap<>()));
        frame = (ItemSource) context.getHandle();
    }

    @AfterAll
    static void closeTheMainFrame() {
        if (frame != null) frame.dispose();
    }

    /** The model of the entry: a document that keeps the last transform applied to it. */
    static Document4 model(geometry.Bounds[] applied) {
        return (Document4) Proxy.newProxyInstance(EntryViewTest.class.getClassLoader(), new Class<?>[] { Document4.class },
                (proxy, method, args) -> {
                    if (method.isDefault()) return InvocationHandler.invokeDefault(proxy, method, args);
                    switch (method.getName()) {
                        case "applyTransform":
                            if (args[0] instanceof geometry.Bounds b) applied[0] = new geometry.Bounds(b);
                            return null;
                        case "getLabel", "getName", "toString": return "wall";
                        case "getSettings", "getBinding": return new Settings();
                        case "getWorldMatrix": { geometry.Matrix42 m = new geometry.Matrix42(); m.setIdentity(); return m; }
                        case "computePoint": return args[0];
                        case "hashCode": return 1;
                        case "equals": return proxy == args[0];
                        default: return null;
                    }
                });
    }

    @Test
    void viewOfAnEntryOpensItsViewTransformFrameWhoseSlidersMoveAndTurnTheModel() throws Exception {
        Workspace workspace = frame.getWorkspace();
        geometry.Bounds[] applied = new geometry.Bounds[1];
        Item4[] entry = new Item4[1];
        SwingUtilities.invokeAndWait(() -> {
            workspace.addFile(dir.resolve("take.png").toString());
            Child clip = workspace.getChildren().stream().filter(c -> "take.png".equals(c.getName())).findFirst().orElseThrow();
            entry[0] = new Item4(clip, workspace);
            entry[0].setName("opening");
            clip.addTask(entry[0]);
            entry[0].setModel(model(applied));
            for (SliderRange range : new SliderRange[] { entry[0].getExtraData().xRange, entry[0].getExtraData().rollRange })
                range.valid = true; // 0 to 100, starting in the middle
            EntryActions.showViewDialog(frame, entry[0]);
        });
        ViewTransformFrame view = null;
        for (int i = 0; i < 300 && view == null; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof ViewTransformFrame v && w.isShowing()) view = v;
            if (view == null) Thread.sleep(100);
        }
        assertNotNull(view, "the view transform frame opens");
        assertSame(entry[0], view.task);
        assertSame(frame.getController(), view.workspace);
        List<Component> parts = new ArrayList<>();
        ViewTransformFrame shown = view;
        SwingUtilities.invokeAndWait(() -> collect(shown, parts));
        List<JSlider> sliders = parts.stream().filter(JSlider.class::isInstance).map(JSlider.class::cast).toList();
        assertEquals(2, sliders.size()); // the ranges the entry sets: pan x and roll
        SwingUtilities.invokeAndWait(() -> sliders.get(0).setValue(80));
        assertEquals(30.0, applied[0].m03, 1e-9); // moved 30 along x from the middle
        SwingUtilities.invokeAndWait(() -> sliders.get(1).setValue(80));
        assertEquals(Math.cos(Math.toRadians(30)), applied[0].m00, 1e-9); // turned by 30 degrees
        assertEquals(30.0, applied[0].m03, 1e-9);
        SwingUtilities.invokeAndWait(() -> parts.stream().filter(c -> c instanceof JButton b && "Reset".equals(b.getText()))
                .map(JButton.class::cast).findFirst().orElseThrow().doClick());
        assertEquals(0.0, applied[0].m03, 1e-9);
        assertEquals(1.0, applied[0].m00, 1e-9);
        SwingUtilities.invokeAndWait(shown::dispose);
    }

    private static void collect(Component c, List<Component> parts) {
        parts.add(c);
        if (c instanceof Container k) for (Component child : k.getComponents()) collect(child, parts);
    }
}
