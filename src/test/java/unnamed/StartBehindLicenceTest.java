package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Launcher's start behind its licence check (its own steps in its order, without the two licence steps). */
class StartBehindLicenceTest {

    /** The console start on the folder typed in: its exit code and what it printed. */
    private static String[] consoleStart(Path project) throws Exception {
        String headless = System.getProperty("java.awt.headless");
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream((project + "\n\n").getBytes()));
        System.setOut(new PrintStream(text, true));
        try {
            Launcher launcher = new Launcher();
            String[] args = { "-console" };
            ExitCode result = StartBehindLicence.run(launcher, launcher.createContext(args), args);
            return new String[] { result.name(), text.toString() };
        } finally {
            System.setIn(in);
            System.setOut(out);
            // the console start asks for a headless run: the window tests of this run keep the display they had
            if (headless == null) System.clearProperty("java.awt.headless");
            else System.setProperty("java.awt.headless", headless);
        }
    }

    @Test
    void projectOfAnotherDeviceOrWithoutSecurityInformationIsRefused(@TempDir Path dir) throws Exception {
        Path foreign = Files.createDirectories(dir.resolve("foreign"));
        Path none = Files.createDirectories(dir.resolve("none"));
        Files.writeString(foreign.resolve("index.myp"), "id=foreign\nstate.devices=another-device\n");
        Files.writeString(none.resolve("index.myp"), "id=none\n");
        StartBehindLicence.asNewUser(Files.createDirectories(dir.resolve("home")), () -> {
            String[] run = consoleStart(foreign);
            assertEquals(ExitCode.PROJECT_SECURITY.name(), run[0], run[1]);
            assertTrue(run[1].contains("This project may not be opened on this device."), run[1]);
            run = consoleStart(none);
            assertEquals(ExitCode.PROJECT_SECURITY.name(), run[0], run[1]);
            assertTrue(run[1].contains("The project has no security information and cannot be opened."), run[1]);
        });
    }

    @Test
    void startOpensTheMainWindowOnAProjectMadeHere(@TempDir Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Path site = Files.createDirectories(dir.resolve("site"));
        Files.writeString(site.resolve("a.txt"), "first item");
        Path home = dir.resolve("home");
        Files.createDirectories(home.resolve(".app"));
        Files.writeString(home.resolve(".app/defaults.properties"), "language=en\n");
        StartBehindLicence.asNewUser(home, () -> {
            Defaults defaults = Defaults.getInstance();
            // the program makes the project: its index names this device
            Pack.create(site, true);
            assertTrue(Files.readString(site.resolve("index.myp")).contains("state.devices=" + defaults.getDeviceId()));
            // the user types the project's folder into the chooser
            CompletableFuture<Void> user = CompletableFuture.runAsync(() -> {
                try {
                    Window chooser = StartBehindLicence.waitFor(w -> w instanceof ProjectChooserDialog);
                    SwingUtilities.invokeAndWait(() -> {
                        JTextField field = (JTextField) StartBehindLicence.find(chooser, JComboBox.class).get(0).getEditor().getEditorComponent();
                        field.setText(site.toString());
                        field.postActionEvent();
                    });
                    // Enter in the field starts the project through the default button once Start is offered, else the user clicks it
                    JButton start = StartBehindLicence.find(chooser, JButton.class).stream()
                            .filter(b -> "Start".equals(b.getText())).findFirst().orElseThrow();
                    assertTrue(StartBehindLicence.until(() -> !chooser.isShowing() || start.isEnabled()));
                    SwingUtilities.invokeAndWait(() -> {
                        if (chooser.isShowing()) start.doClick();
                    });
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            Launcher launcher = new Launcher();
            DefaultContext context = launcher.createContext(new String[0]);
            assertEquals(ExitCode.SUCCESS, StartBehindLicence.run(launcher, context, new String[0]));
            user.get(5, TimeUnit.SECONDS);
            JFrame window = context.getHandle();
            try {
                assertTrue(window.isVisible());
                assertEquals(site, App.getCurrentProject().getPath());
                // the project's form the start looked up is kept in the profile it saved in the runtime folder
                try (Stream<Path> files = Files.list(defaults.getRuntimeDir())) {
                    assertTrue(files.anyMatch(f -> {
                        try {
                            return Files.readString(f).contains(site.toString());
                        } catch (Exception e) {
                            return false;
                        }
                    }));
                }
                // and the start wrote its system report of the project
                Log.flush();
                assertTrue(Files.readString(site.resolve("report.log")).contains("End of the report"));
            } finally {
                window.dispose();
            }
        });
    }

    @Test
    void chooserMakesANewProjectInAnEmptyFolderAndTheStartOpensIt(@TempDir Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Path fresh = Files.createDirectories(dir.resolve("fresh"));
        Path home = dir.resolve("home");
        Files.createDirectories(home.resolve(".app"));
        Files.writeString(home.resolve(".app/defaults.properties"), "language=en\n");
        StartBehindLicence.asNewUser(home, () -> {
            CompletableFuture<Void> user = CompletableFuture.runAsync(() -> {
                try {
                    Window chooser = StartBehindLicence.waitFor(w -> w instanceof ProjectChooserDialog);
                    JButton start = StartBehindLicence.find(chooser, JButton.class).stream()
                            .filter(b -> "Start".equals(b.getText())).findFirst().orElseThrow();
                    // typed in, a folder that holds no project is refused
                    SwingUtilities.invokeAndWait(() -> {
                        JTextField field = (JTextField) StartBehindLicence.find(chooser, JComboBox.class).get(0).getEditor().getEditorComponent();
                        field.setText(fresh.toString());
                        field.postActionEvent();
                    });
                    assertTrue(StartBehindLicence.onEdt(() -> StartBehindLicence.find(chooser, JLabel.class).stream()
                            .anyMatch(l -> "No project selected".equals(l.getText()))));
                    assertFalse(StartBehindLicence.onEdt(start::isEnabled));
                    // the Open button's chooser takes the folder: the project is made in it
                    SwingUtilities.invokeLater(() -> StartBehindLicence.find(chooser, JButton.class).stream()
                            .filter(b -> "Open a project file".equals(b.getToolTipText())).findFirst().orElseThrow().doClick());
                    Window files = StartBehindLicence.waitFor(w -> !StartBehindLicence.find(w, JFileChooser.class).isEmpty());
                    SwingUtilities.invokeAndWait(() -> {
                        JFileChooser fc = StartBehindLicence.find(files, JFileChooser.class).get(0);
                        fc.setSelectedFile(fresh.toFile());
                        fc.approveSelection();
                    });
                    assertTrue(StartBehindLicence.until(start::isEnabled));
                    StartBehindLicence.click(chooser, "Start");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            Launcher launcher = new Launcher();
            DefaultContext context = launcher.createContext(new String[0]);
            assertEquals(ExitCode.SUCCESS, StartBehindLicence.run(launcher, context, new String[0]));
            user.get(5, TimeUnit.SECONDS);
            JFrame window = context.getHandle();
            try {
                assertTrue(window.isVisible());
                assertEquals(fresh, App.getCurrentProject().getPath());
                assertTrue(Files.readString(fresh.resolve("index.myp")).contains("state.devices=" + Defaults.getInstance().getDeviceId()));
            } finally {
                window.dispose();
            }
        });
    }

    @Test
    void consoleStartWithoutADisplayOpensTheProjectAndEndsOnExit(@TempDir Path dir) throws Exception {
        Path site = Files.createDirectories(dir.resolve("site"));
        Files.writeString(site.resolve("a.txt"), "first item");
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Duser.home=" + Files.createDirectories(dir.resolve("home")), "-cp", System.getProperty("java.class.path"),
                "unnamed.StartBehindLicence", "-console");
        pb.environment().remove("DISPLAY");
        pb.environment().remove("WAYLAND_DISPLAY");
        pb.redirectErrorStream(true);
        Process process = pb.start();
        StringBuilder text = new StringBuilder();
        OutputStream keys = process.getOutputStream();
        keys.write((site + "\n").getBytes());
        keys.flush();
        try (BufferedReader console = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = console.readLine()) != null; ) {
                text.append(line).append('\n');
                if (line.contains("Start ended: SUCCESS")) {
                    // the user types exit, then presses Enter when asked
                    CompletableFuture.runAsync(() -> {
                        try {
                            keys.write("exit\n".getBytes());
                            keys.flush();
                            for (int i = 0; i < 60 && process.isAlive(); i++) {
                                Thread.sleep(1000);
                                keys.write("\n".getBytes());
                                keys.flush();
                            }
                        } catch (Exception e) {
                            // the program ended
                        }
                    });
                }
            }
        }
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), text.toString());
        assertEquals(0, process.exitValue(), text.toString());
        assertTrue(text.toString().contains("Press Enter to exit."), text.toString());
        // the project made by this start keeps this device's security information
        assertTrue(Files.readString(site.resolve("index.myp")).contains("state.devices="));
    }
}
