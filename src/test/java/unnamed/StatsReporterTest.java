package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StatsReporterTest {

    /** An E57 file whose XML describes one scan of the given grid size (all in one page). */
    private static Path e57(Path file, String scan, int rows, int columns) throws Exception {
        byte[] xml = ("<?xml version=\"1.0\"?><e57Root type=\"Structure\"><data3D type=\"Vector\"><vectorChild type=\"Structure\">"
                + "<name>" + scan + "</name><indexBounds type=\"Structure\"><rowMaximum>" + (rows - 1) + "</rowMaximum>"
                + "<columnMaximum>" + (columns - 1) + "</columnMaximum></indexBounds></vectorChild></data3D></e57Root>")
                .getBytes(StandardCharsets.UTF_8);
        ByteBuffer header = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN);
        header.put("ASTM-E57".getBytes(StandardCharsets.US_ASCII)).putInt(1).putInt(0).putLong(48 + xml.length)
                .putLong(48).putLong(xml.length).putLong(1 << 16);
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.write(header.array());
        content.write(xml);
        return Files.write(file, content.toByteArray());
    }

    @Test
    void printsTheGridStatisticsOfEachScan(@TempDir Path folder) throws Exception {
        Path first = e57(folder.resolve("s1.e57"), "scanA", 4, 4);
        Path second = e57(folder.resolve("s2.e57"), "scanB", 8, 8);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            StatsReporter.main(first.toString(), second.toString());
        } finally {
            System.setOut(out);
        }

        String text = printed.toString(StandardCharsets.UTF_8);
        assertTrue(text.contains("File: " + first + System.lineSeparator() + "  Masks:  IntSummaryStatistics{count=4,"), text);
        assertTrue(text.contains("File: " + second + System.lineSeparator() + "  Masks:  IntSummaryStatistics{count=8,"), text);
        assertTrue(text.trim().endsWith("Completed."), text);
    }
}
