package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The projects a start opened are offered by the project chooser of the next start (the profile the start saved). */
class KnownProjectsTest {

    @Test
    void theNextStartsChooserListsTheProjectOpenedBeforeAndStartOpensIt(@TempDir Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Path site = Files.createDirectories(dir.resolve("site"));
        Files.writeString(site.resolve("a.txt"), "first item");
        Path home = dir.resolve("home");
        Files.createDirectories(home.resolve(".app"));
        // The language is set beforehand so the start does not ask for it.
        Files.writeString(home.resolve(".app/defaults.properties"), "language=en\n");
        // the first start, as a program of its own on the console: the folder typed in, then exit and Enter
        Process first = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Duser.home=" + home, "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                "unnamed.StartBehindLicence", "-console").redirectErrorStream(true).redirectOutput(dir.resolve("first.log").toFile()).start();
        // Input: the site folder, then "exit", then 60 empty lines that answer any further prompt
        // with Enter. Closing the stream ends the input.
        first.getOutputStream().write((site + "\nexit\n" + "\n".repeat(60)).getBytes());
        first.getOutputStream().close();
        // The log is the failure message, both on timeout and on the wrong outcome.
        assertTrue(first.waitFor(120, TimeUnit.SECONDS), Files.readString(dir.resolve("first.log")));
        assertTrue(Files.readString(dir.resolve("first.log")).contains("Start ended: SUCCESS"), Files.readString(dir.resolve("first.log")));

        // the next start: its chooser has the project selected and ready
        StartBehindLicence.asNewUser(home, () -> {
            // The user's side runs beside the start and answers the chooser from outside the event
            // thread.
            CompletableFuture<Boolean> user = CompletableFuture.supplyAsync(() -> {
                try {
                    Window chooser = StartBehindLicence.waitFor(w -> w instanceof ProjectChooserDialog);
                    JComboBox<?> projects = StartBehindLicence.find(chooser, JComboBox.class).get(0);
                    JButton start = StartBehindLicence.find(chooser, JButton.class).stream()
                            .filter(b -> "Start".equals(b.getText())).findFirst().orElseThrow();
                    // The project counts as listed only when the site project is selected and
                    // Start is enabled.
                    boolean listed = StartBehindLicence.until(() -> projects.getSelectedItem() instanceof ProjectInfo info
                            && site.equals(info.getPath()) && start.isEnabled());
                    // not listed, the user leaves the chooser
                    StartBehindLicence.click(chooser, listed ? "Start" : "Cancel");
                    return listed;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            Launcher launcher = new Launcher();
            DefaultContext context = launcher.createContext(new String[0]);
            ExitCode result = StartBehindLicence.run(launcher, context, new String[0]);
            try {
                assertTrue(user.get(5, TimeUnit.SECONDS), "the chooser lists the project of the first start");
                assertEquals(ExitCode.SUCCESS, result);
                assertEquals(site, App.getCurrentProject().getPath());
            } finally {
                // The handle is disposed of on the event thread, only when the start made one.
                if (context.getHandle() != null) SwingUtilities.invokeAndWait(context.getHandle()::dispose);
            }
        });
    }
}
