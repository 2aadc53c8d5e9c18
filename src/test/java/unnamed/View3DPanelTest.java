package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.nio.file.Path;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.jogamp.java3d.Canvas3D;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The 3D view of the project: its view lays a Java3D canvas, and its navigation toggle says what it does next. */
class View3DPanelTest {

    @Test
    void viewShowsACanvasAndTogglesNavigation(@TempDir Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DeviceFlags.view3D.setEnabled(true); // the licence feature the 3-D view needs, set by the test
        DefaultContext context = new DefaultContext();
        AppContext3.initialize();
        context.run(Defaults.getInstance(), Pack.create(dir, true), new HashMap<>());
        AppWindow[] window = new AppWindow[1];
        try {
            View3DPanel[] view = new View3DPanel[1];
            SwingUtilities.invokeAndWait(() -> {
                window[0] = AppContext5.open(App.getProject()).getWindow();
                view[0] = window[0].getDockable();
            });
            ActiveDocument document = StartBehindLicence.onEdt(() -> (ActiveDocument) view[0].getComponent(0));
            assertInstanceOf(Canvas3D.class, StartBehindLicence.onEdt(() -> ((Filter2) document.getComponent(0)).getComponent(0)));
            SwingUtilities.invokeAndWait(() -> view[0].toggleAction.setSelected(true));
            assertEquals("Hide navigation", StartBehindLicence.onEdt(view[0].toggleAction::getText));
            // hidden, then shown again, as the tool bar's 3D view toggle does
            SwingUtilities.invokeAndWait(() -> {
                view[0].hideView();
                view[0].showView();
            });
            assertTrue(StartBehindLicence.onEdt(view[0]::isVisible));
        } finally {
            if (window[0] != null) window[0].dispose();
            context.getHandle().dispose();
        }
    }
}
