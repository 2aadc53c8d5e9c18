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

    /**
     * An E57 file (all in one page) of one scan of the given grid: a compressed vector section whose one data packet
     * holds each point's x (single float), row and column index (bit-packed integers), then the XML describing it.
     */
    private static Path e57(Path file, String scan, int rows, int columns) throws Exception {
        int count = rows * columns;
        ByteBuffer x = ByteBuffer.allocate(4 * count).order(ByteOrder.LITTLE_ENDIAN);
        int[] rowIndex = new int[count];
        int[] columnIndex = new int[count];
        for (int i = 0; i < count; i++) {
            x.putFloat(i * 0.5f);
            rowIndex[i] = i / columns;
            columnIndex[i] = i % columns;
        }
        byte[][] streams = { x.array(), pack(rowIndex, bits(rows - 1)), pack(columnIndex, bits(columns - 1)) };
        int length = 6 + 2 * streams.length;
        for (byte[] stream : streams) {
            length += stream.length;
        }
        length = (length + 3) / 4 * 4;
        ByteBuffer binary = ByteBuffer.allocate(32 + length).order(ByteOrder.LITTLE_ENDIAN);
        binary.put((byte) 1).put(new byte[7]).putLong(32 + length).putLong(48 + 32).putLong(0);
        binary.put((byte) 1).put((byte) 0).putShort((short) (length - 1)).putShort((short) streams.length);
        for (byte[] stream : streams) {
            binary.putShort((short) stream.length);
        }
        for (byte[] stream : streams) {
            binary.put(stream);
        }
        byte[] xml = ("<?xml version=\"1.0\"?><e57Root type=\"Structure\"><data3D type=\"Vector\"><vectorChild type=\"Structure\">"
                + "<name>" + scan + "</name><indexBounds type=\"Structure\"><rowMaximum>" + (rows - 1) + "</rowMaximum>"
                + "<columnMaximum>" + (columns - 1) + "</columnMaximum></indexBounds>"
                + "<points type=\"CompressedVector\" fileOffset=\"48\" recordCount=\"" + count + "\"><prototype type=\"Structure\">"
                + "<cartesianX type=\"Float\" precision=\"single\"/>"
                + "<rowIndex type=\"Integer\" minimum=\"0\" maximum=\"" + (rows - 1) + "\"/>"
                + "<columnIndex type=\"Integer\" minimum=\"0\" maximum=\"" + (columns - 1) + "\"/>"
                + "</prototype><codecs type=\"Vector\"/></points></vectorChild></data3D></e57Root>").getBytes(StandardCharsets.UTF_8);
        int xmlOffset = 48 + binary.capacity();
        ByteBuffer header = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN);
        header.put("ASTM-E57".getBytes(StandardCharsets.US_ASCII)).putInt(1).putInt(0).putLong(xmlOffset + xml.length)
                .putLong(xmlOffset).putLong(xml.length).putLong(1 << 16);
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.write(header.array());
        content.write(binary.array());
        content.write(xml);
        return Files.write(file, content.toByteArray());
    }

    /** Bits of an integer field from 0 to the maximum. */
    private static int bits(int maximum) {
        return 32 - Integer.numberOfLeadingZeros(maximum);
    }

    /** The values packed into bytes, lowest bit first. */
    private static byte[] pack(int[] values, int bits) {
        byte[] packed = new byte[(values.length * bits + 7) / 8];
        for (int i = 0; i < values.length; i++) {
            for (int b = 0; b < bits; b++) {
                if ((values[i] >> b & 1) != 0) {
                    packed[(i * bits + b) / 8] |= 1 << (i * bits + b) % 8;
                }
            }
        }
        return packed;
    }

    @Test
    void printsTheGridStatisticsOfEachScan(@TempDir Path folder) throws Exception {
        Path first = e57(folder.resolve("a.e57"), "scanA", 2, 3);
        Path second = e57(folder.resolve("b.e57"), "scanB", 4, 1);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            StatsReporter.main(first.toString(), second.toString());
        } finally {
            System.setOut(out);
        }

        // points per row (Masks) and per column (Index)
        String text = printed.toString(StandardCharsets.UTF_8);
        String n = System.lineSeparator();
        assertTrue(text.contains("File: " + first + n + "  Masks:  IntSummaryStatistics{count=2, sum=6, min=3, average=3.000000, max=3}" + n
                + "  Index:  IntSummaryStatistics{count=3, sum=6, min=2, average=2.000000, max=2}"), text);
        assertTrue(text.contains("File: " + second + n + "  Masks:  IntSummaryStatistics{count=4, sum=4, min=1, average=1.000000, max=1}" + n
                + "  Index:  IntSummaryStatistics{count=1, sum=4, min=4, average=4.000000, max=4}"), text);
        assertTrue(text.trim().endsWith("Completed."), text);
    }
}
