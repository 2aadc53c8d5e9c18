package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The system report the start writes once the project is loaded (Launcher.execute, behind the licence check). */
class SystemReportTest {

    @Test
    void reportOfTheLoadedProjectIsWritten(@TempDir Path dir) throws Exception {
        Defaults defaults = Defaults.getInstance();
        Profile profile = new Profile(defaults.getAppKey(), defaults.getDeviceId());
        AppContext3.initialize();
        Pack pack = Pack.create(dir, true);
        Path report = SystemReport.writeReport(profile, defaults, pack, Level.INFO);
        Log.flush();
        String text = Files.readString(report);
        assertTrue(text.contains("Java version: " + System.getProperty("java.version")), text);
        assertTrue(text.contains("Profile file: "), text);
        assertTrue(text.contains("End of the report"), text);
    }
}
