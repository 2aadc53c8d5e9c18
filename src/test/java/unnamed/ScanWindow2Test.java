package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScanWindow2Test {

    @Test
    void withoutALicenceTheConverterStopsAtItsCheckAndItsPagesAreNamedFromTheirParts(@TempDir Path folder) throws Exception {
        Defaults license = Defaults.getInstance();
        license.register(ScanWindow2.class);
        // Registering ScanWindow2 alone passes no licence check.
        assertFalse(LicenseChecker.check(license, CheckStatus.MSCREATOR_SCAN));

        File scan = Files.writeString(folder.resolve("S001.ptx"), "1\n").toFile();

        // Counter 7 enters the output name as the four-digit "0007".
        List<Page> pages = Page.collect(scan, 7, null, null, true, true, true, false, false, false);

        assertEquals(1, pages.size());
        // Output name: base name, underscore, the padded counter, then the original extension.
        assertEquals("S001_0007.ptx", pages.get(0).getOutputName());
    }
}
