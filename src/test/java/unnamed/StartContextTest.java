package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the start does behind its licence check: the context picks the project, loads it and opens the main window. */
class StartContextTest {

    @Test
    void theConsoleAsksForTheProjectFolderAndTheStartLoadsIt(@TempDir Path dir) {
        boolean headless = GraphicsEnvironment.isHeadless();
        String headlessProperty = System.getProperty("java.awt.headless");
        InputStream in = System.in;
        System.setIn(new ByteArrayInputStream((dir + System.lineSeparator()).getBytes()));
        try {
            Defaults defaults = Defaults.getInstance();
            Profile profile = new Profile(defaults.getAppKey(), defaults.getDeviceId());
            Project project = new ConsoleSession().selectProject(new HashMap<>(), defaults, profile);
            assertEquals(dir, project.getPath());
            assertInstanceOf(Pack.class, AppContext4.loadProject(project, defaults, profile));
        } finally {
            System.setIn(in);
            // the console start asks for a headless run: the window tests of this run keep the display they had
            if (headlessProperty == null) System.clearProperty("java.awt.headless");
            else System.setProperty("java.awt.headless", headlessProperty);
            assertEquals(headless, GraphicsEnvironment.isHeadless());
        }
    }

    @Test
    void runOpensTheMainFrameOnTheProjectAndTheItemWindowBesideIt(@TempDir Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultContext context = new DefaultContext();
        AppContext3.initialize();
        Pack pack = Pack.create(dir, true);
        assertEquals(ExitCode.SUCCESS, context.run(Defaults.getInstance(), pack, new HashMap<>()));
        JFrame frame = context.getHandle();
        try {
            assertInstanceOf(ItemSource.class, frame);
            assertSame(frame, MainFrame7.getInstance());
            assertTrue(StartBehindLicence.onEdt(frame::isVisible));
            assertSame(context, ((MainFrame7) frame).getSession());
            // its tables have the columns the program keeps in its settings
            assertArrayEquals(new String[] { "Name", "Start" }, LayerSettings.getFirstLayerChars());
            MainWindow5 window = MainWindow5.getInstance();
            assertTrue(StartBehindLicence.onEdt(window::isVisible));
            assertSame(pack, App.getCurrentProject());
            assertSame(context, window.getSession());
        } finally {
            frame.dispose();
        }
        assertNull(MainFrame7.getInstance());
        // the frame's closing is told on the event thread: the item window then closes with it
        assertTrue(StartBehindLicence.until(() -> !MainWindow5.getInstance().isDisplayable()));
    }

    @Test
    void closingTheMainFrameEndsTheProgramAndRunsTheExitListeners(@TempDir Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Process start = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), ClosingStart.class.getName(), dir.toString())
                .redirectErrorStream(true).redirectOutput(dir.resolve("start.log").toFile()).start();
        assertTrue(start.waitFor(120, java.util.concurrent.TimeUnit.SECONDS));
        assertEquals(0, start.exitValue());
        assertTrue(Files.exists(dir.resolve("exited")));
    }

    /** The start's run in a program of its own, whose main frame the user then closes. */
    static class ClosingStart {
        public static void main(String[] args) throws Exception {
            Path dir = Path.of(args[0]);
            AppContext3.addExitListener(context -> {
                try {
                    Files.writeString(dir.resolve("exited"), "");
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }, new Bound("test"));
            DefaultContext context = new DefaultContext();
            AppContext3.initialize();
            Defaults defaults = Defaults.getInstance();
            Pack pack = Pack.create(dir, true);
            AppContext4.loadProject(pack, defaults, new Profile(defaults.getAppKey(), defaults.getDeviceId()));
            context.run(defaults, pack, new HashMap<>());
            JFrame frame = context.getHandle();
            SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
            Thread.sleep(60000);
            System.exit(7);
        }
    }
}
