package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainFrameTest {

    @Test
    void withoutALicenceTheIndexBuilderStopsAtItsCheckAndTheBoundsOfItsScansAreTheirUnion(@TempDir Path folder) throws Exception {
        // The test runs without a licence, so the scan check must refuse.
        assertFalse(LicenseChecker.isAllowed(Defaults.getInstance(), DeviceFlags.MSCREATOR_SCAN));

        // Bounds go xMin, yMin, zMin, xMax, yMax, zMax. The union takes x from min(-1, 0) = -1 to
        // max(1, 4) = 4 and z from min(0, -5) = -5 to max(3, 1) = 3.
        Path first = e57(folder.resolve("a.e57"), -1, -2, 0, 1, 2, 3);
        Path second = e57(folder.resolve("b.e57"), 0, 0, -5, 4, 1, 1);

        DataFilter bounds = ImportableSource.filterFor(List.of(Diagnostics.load(first, true), Diagnostics.load(second, true)));

        assertEquals(-1.0, bounds.getMin().x);
        assertEquals(-5.0, bounds.getMin().z);
        assertEquals(4.0, bounds.getMax().x);
        assertEquals(3.0, bounds.getMax().z);
    }

    /** An E57 file of one 1024-byte page whose XML section gives one scan with the bounds. */
    private static Path e57(Path file, double... b) throws Exception {
        // Locale.ROOT keeps a decimal point whatever the default locale.
        String xml = String.format(java.util.Locale.ROOT, "<e57Root><data3D><vectorChild><name>s</name><cartesianBounds>"
                + "<xMinimum>%s</xMinimum><yMinimum>%s</yMinimum><zMinimum>%s</zMinimum>"
                + "<xMaximum>%s</xMaximum><yMaximum>%s</yMaximum><zMaximum>%s</zMaximum>"
                + "</cartesianBounds></vectorChild></data3D></e57Root>", b[0], b[1], b[2], b[3], b[4], b[5]);
        byte[] text = xml.getBytes(StandardCharsets.UTF_8);
        ByteBuffer page = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        // The header is 8 + 4 + 4 + 4 × 8 = 48 bytes, so the XML starts at 48 and must fit the
        // remaining 976 bytes, or put overflows.
        page.put("ASTM-E57".getBytes(StandardCharsets.US_ASCII)).putInt(1).putInt(0).putLong(1024).putLong(48)
                .putLong(text.length).putLong(1024).put(text);
        return Files.write(file, page.array());
    }
}
