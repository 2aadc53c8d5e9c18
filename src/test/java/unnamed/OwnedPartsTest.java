package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Parts the program's windows make for themselves, reached from the start behind the licence check. */
class OwnedPartsTest {

    @TempDir
    static Path dir;
    static String home;
    static ItemSource frame;
    static MainWindow5 main;

    @BeforeAll
    static void start() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        // The real home is kept so close can restore it; the application's files then go under the
        // temporary folder.
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createDirectories(dir.resolve("home")).toString());
        DeviceFlags.view3D.setEnabled(true); // the licence feature the 3-D view needs, set by the test
        DefaultContext context = new DefaultContext();
        AppContext3.initialize();
        Defaults defaults = Defaults.getInstance();
        Pack pack = Pack.create(Files.createDirectories(dir.resolve("site")), true);
        AppContext4.loadProject(pack, defaults, new Profile(defaults.getAppKey(), defaults.getDeviceId()));
        context.run(defaults, pack, new HashMap<>());
        // The tests reach the program's windows only through these two fields.
        frame = (ItemSource) context.getHandle();
        main = MainWindow5.getInstance();
    }

    @AfterAll
    static void close() {
        // Every field may still be null when start stopped early, as on a headless machine, so
        // each one is checked.
        if (AppContext5.getContext() != null) AppContext5.getContext().stop();
        if (main != null) main.dispose();
        if (frame != null) frame.dispose();
        // Restored so later classes in the same JVM see the real home again.
        if (home != null) System.setProperty("user.home", home);
    }

    /**
     * Every descendant of the given type, depth-first, parents before children.
     */
    static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container k) found.addAll(find(k, type));
        }
        return found;
    }

    /**
     * The click goes straight to the component's mouse listeners, one left-button click at (2, 2),
     * and skips the event queue.
     */
    static void click(Component c) {
        MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1);
        for (MouseListener l : c.getMouseListeners()) l.mouseClicked(e);
    }

    @Test
    void logoOfThePointOfViewShowsAndHidesItsOverview() throws Exception {
        // The 3-D view button is found by its tooltip; orElseThrow fails the test when it is
        // missing.
        SwingUtilities.invokeAndWait(() -> find(main, AbstractButton.class).stream()
                .filter(b -> "3D view".equals(b.getToolTipText())).findFirst().orElseThrow().doClick());
        PovPanel pov = AppContext5.getContext().getWindow().getDocumentDockable().getPov();
        DesignerPanel overview = pov.getDesigner();
        assertNotNull(overview);
        assertSame(pov, overview.getParent());
        // The overview has a size only once it is laid out, so the test waits for that.
        assertTrue(StartBehindLicence.until(() -> overview.getWidth() > 0 && overview.getHeight() > 0), "laid over the view");
        // The starting visibility is read rather than assumed; each click must flip it, and the
        // second click restores it.
        boolean shown = StartBehindLicence.onEdt(overview::isVisible);
        ImagePanel2 logo = find(pov, ImagePanel2.class).get(0);
        SwingUtilities.invokeAndWait(() -> click(logo));
        assertTrue(StartBehindLicence.onEdt(overview::isVisible) != shown);
        SwingUtilities.invokeAndWait(() -> click(logo));
        assertTrue(StartBehindLicence.onEdt(overview::isVisible) == shown);
    }

    @Test
    void theSessionsPageViewReadsAPageAndRefusesAMissingOne() throws Exception {
        SwingUtilities.invokeAndWait(() -> find(main, AbstractButton.class).stream()
                .filter(b -> "3D view".equals(b.getToolTipText())).findFirst().orElseThrow().doClick());
        AppContext5 session = AppContext5.getContext();
        HtmlPageView page = session.getViewHost().getPageView();
        // The page view the host shows must be the one the data context treats as active.
        assertSame(page, session.getDataContext().getActivePageView());
        Path html = Files.writeString(dir.resolve("page.html"), "<html><body><a href=\"a/b.html\">Station 12</a></body></html>");
        SwingUtilities.invokeAndWait(() -> assertTrue(page.loadPathAndReset(html)));
        // After a successful load the view shown is the HTML pane.
        assertSame(page.getHtmlPane(), page.getView());
        // The pane's document holds the rendered text, so the link text is found without its
        // markup.
        String text = page.getHtmlPane().getDocument().getText(0, page.getHtmlPane().getDocument().getLength());
        assertTrue(text.contains("Station 12"), text);
        // A missing file gives false instead of an exception.
        SwingUtilities.invokeAndWait(() -> assertFalse(page.loadPathAndReset(dir.resolve("missing.html"))));
    }
}
