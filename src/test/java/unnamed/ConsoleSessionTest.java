package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The console start behind the licence check: the project named on standard input, its commands and yes/no answers. */
class ConsoleSessionTest {

    @Test
    void commandsAnswerOnTheConsole(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("a.txt"), "first item");
        Files.writeString(dir.resolve("b.txt"), "second item");
        String headless = System.getProperty("java.awt.headless");
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream((dir + "\nversion\ncolormap\nhelp\nfoo\n").getBytes()));
        System.setOut(new PrintStream(text, true));
        ConsoleSession session = new ConsoleSession();
        try {
            Defaults defaults = Defaults.getInstance();
            Profile profile = new Profile(defaults.getAppKey(), defaults.getDeviceId());
            Project project = session.selectProject(new HashMap<>(), defaults, profile);
            AppContext3.initialize();
            AppContext4.loadProject(project, defaults, profile);
            assertEquals(ExitCode.SUCCESS, session.run(defaults, project, new HashMap<>()));
            for (int i = 0; i < 300 && !text.toString().contains("Unknown command: foo"); i++) Thread.sleep(100);
        } finally {
            session.stop();
            System.setIn(in);
            System.setOut(out);
            if (headless == null) System.clearProperty("java.awt.headless");
            else System.setProperty("java.awt.headless", headless);
        }
        String console = text.toString();
        assertTrue(console.contains("Version " + BuildInfo.getVersion()), console);
        assertTrue(console.contains("Colour map file: " + dir), console);
        assertTrue(console.contains("Commands: version, colormap, exit, help"), console);
        assertTrue(console.contains("Unknown command: foo"), console);
    }

    @Test
    void yesAndNoAnswers() {
        InputStream in = System.in;
        System.setIn(new ByteArrayInputStream("yes\noui\nno\n".getBytes()));
        try {
            ConsoleSession session = new ConsoleSession();
            assertTrue(session.shouldProceed(null, null, Severity.INFO));
            assertTrue(session.shouldProceed(null, null, Severity.INFO));
            assertFalse(session.shouldProceed(null, null, Severity.INFO));
            // at the end of the input there is no answer: no
            assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> session.shouldProceed(null, null, Severity.INFO)));
        } finally {
            System.setIn(in);
        }
    }
}
