package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What a new user meets from Launcher's start up to its licence check, which refuses (no licence is ever made). */
class LauncherStartTest {

    private static boolean isActivation(Window w) {
        // The activation dialog is recognised by its title alone.
        return w instanceof JDialog d && "License activation".equals(d.getTitle());
    }

    /** Launcher's start in the context it makes for the arguments, up to its licence check. */
    private static ExitCode start(String[] args) {
        Launcher launcher = new Launcher();
        return launcher.execute(launcher.createContext(args), args);
    }

    /** Clicks the option pane's last button (Cancel, in the language of the start). */
    private static void cancel(Window w) throws Exception {
        // Relies on Cancel being the option pane's last button.
        List<JButton> buttons = StartBehindLicence.find(StartBehindLicence.find(w, JOptionPane.class).get(0), JButton.class);
        SwingUtilities.invokeAndWait(buttons.get(buttons.size() - 1)::doClick);
    }

    private static String texts(Window w) {
        StringBuilder sb = new StringBuilder();
        // Label texts one per line, so checks can search the dialog's wording.
        for (JLabel label : StartBehindLicence.find(w, JLabel.class)) sb.append(label.getText()).append('\n');
        return sb.toString();
    }

    @Test
    void languageChosenOnTheFirstStartIsKeptForTheNext(@TempDir Path home) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        StartBehindLicence.asNewUser(home, () -> {
            CompletableFuture<Boolean> user = CompletableFuture.supplyAsync(() -> {
                try {
                    // A new user with no saved defaults is asked for the language first.
                    LanguageDialog language = (LanguageDialog) StartBehindLicence.waitFor(w -> w instanceof LanguageDialog);
                    SwingUtilities.invokeAndWait(() -> StartBehindLicence.find(language, LanguageSelector.class).get(0).setLanguage("fr"));
                    StartBehindLicence.click(language, "OK");
                    cancel(StartBehindLicence.waitFor(LauncherStartTest::isActivation));
                    return true;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            assertEquals(ExitCode.LICENCE_REJECTED, start(new String[0]));
            assertTrue(user.get(5, TimeUnit.SECONDS));
            // The choice is applied to the default locale and saved in defaults.properties.
            assertEquals("fr", Locale.getDefault().getLanguage());
            assertTrue(Files.readString(home.resolve(".app/defaults.properties")).contains("language=fr"));

            // the next start reads the choice back and goes straight to the licence check
            StartBehindLicence.asNewUser(home, () -> {
                // The locale is reset so that the "fr" checked below comes from the saved file,
                // not from the first start.
                Locale.setDefault(Locale.ENGLISH);
                CompletableFuture<Boolean> asked = CompletableFuture.supplyAsync(() -> {
                    try {
                        Window activation = StartBehindLicence.waitFor(LauncherStartTest::isActivation);
                        // Checked when the activation shows: the language dialog must not be
                        // showing then.
                        boolean languageShown = List.of(Window.getWindows()).stream().anyMatch(w -> w instanceof LanguageDialog && w.isShowing());
                        cancel(activation);
                        return languageShown;
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                });
                assertEquals(ExitCode.LICENCE_REJECTED, start(new String[0]));
                assertFalse(asked.get(5, TimeUnit.SECONDS));
                assertEquals("fr", Locale.getDefault().getLanguage());
            });
        });
    }

    @Test
    void startWithoutLicenceAsksForActivationAndRefuses(@TempDir Path home) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        Files.createDirectories(home.resolve(".app"));
        Files.writeString(home.resolve(".app/defaults.properties"), "language=en\n");
        StartBehindLicence.asNewUser(home, () -> {
            CompletableFuture<String> user = CompletableFuture.supplyAsync(() -> {
                try {
                    Window activation = StartBehindLicence.waitFor(LauncherStartTest::isActivation);
                    SwingUtilities.invokeAndWait(() -> StartBehindLicence.find(activation, JTextField.class).get(0)
                            .setText("ABCDEF-ABCDEF-ABCDEF-ABCDEF-ABCDEF-ABCDEF"));
                    StartBehindLicence.click(activation, "OK");
                    // Waits for the activation dialog to show the refusal text. The result is null
                    // if that text never appears.
                    Window refused = StartBehindLicence.waitFor(w -> isActivation(w) && texts(w).contains("could not be activated"));
                    // A null text fails the assertNotNull below.
                    String text = refused == null ? null : texts(refused);
                    StartBehindLicence.click(refused, "OK");
                    return text;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            assertEquals(ExitCode.LICENCE_REJECTED, start(new String[0]));
            assertNotNull(user.get(5, TimeUnit.SECONDS));
        });
    }

    /** The start on a terminal without a display, as its own program (exit code, what it printed). */
    private static String[] startWithoutDisplay(Path home, String option) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), "unnamed.Launcher", option);
        // Without the display variables the child starts as it would on a terminal without a
        // display.
        pb.environment().remove("DISPLAY");
        pb.environment().remove("WAYLAND_DISPLAY");
        pb.redirectErrorStream(true);
        pb.redirectInput(ProcessBuilder.Redirect.PIPE);
        Process process = pb.start();
        // Input is closed at once, so a console prompt reads end of input instead of waiting.
        process.getOutputStream().close();
        // All output is read before waitFor so a full pipe cannot stall the child.
        String out = new String(process.getInputStream().readAllBytes());
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), out);
        return new String[] { String.valueOf(process.exitValue()), out };
    }

    @Test
    void consoleStartAsksNothingInWindowsAndRunsWithoutADisplay(@TempDir Path home) throws Exception {
        for (String option : new String[] { "-console", "-nogui" }) {
            // Each option gets its own home, so each run starts as a new user.
            String[] run = startWithoutDisplay(home.resolve(option), option);
            // it gets to the licence check (exit code 3) and says there is no licence
            assertEquals(String.valueOf(ExitCode.LICENCE_REJECTED.ordinal()), run[0], run[1]);
            assertFalse(run[1].contains("HeadlessException"), run[1]);
            // In this mode the language is printed, not asked.
            assertTrue(run[1].contains("Language: "), run[1]);
            assertTrue(run[1].contains("No valid license"), run[1]);
            assertTrue(Files.readString(home.resolve(option).resolve(".app/defaults.properties")).contains("language="));
        }
        // with a display too, the console start chooses the language from the system's and opens no window
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        StartBehindLicence.asNewUser(home, () -> {
            PrintStream out = System.out;
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            // Standard output is captured to check the console text and restored in finally.
            System.setOut(new PrintStream(text, true));
            try {
                // a Language window would hold the start until it is answered
                assertEquals(ExitCode.LICENCE_REJECTED, CompletableFuture.supplyAsync(
                        () -> start(new String[] { "-console" })).get(60, TimeUnit.SECONDS));
            } finally {
                System.setOut(out);
            }
            // No language dialog may remain displayable after the console start.
            assertNull(List.of(Window.getWindows()).stream().filter(w -> w instanceof LanguageDialog && w.isDisplayable()).findAny().orElse(null));
            assertTrue(text.toString().contains("Language: " + AppContext.getLanguage()), text.toString());
            assertTrue(text.toString().contains("No valid license"), text.toString());
        });
    }
}
