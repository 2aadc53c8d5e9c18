package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StatsReporter2Test {

    @Test
    void countsTheEntriesOfTheOctreeByLevel(@TempDir Path folder) throws Exception {
        // graph.bin as a Loader writes it: header (depth 2), the group records (id, offset, size), the points
        long[] ids = { 0, 1, 2, 9 };
        int[] points = { 5, 4, 3, 2 };
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        DataOutputStream records = new DataOutputStream(block);
        DataOutputStream values = new DataOutputStream(data);
        for (int i = 0; i < ids.length; i++) {
            records.writeLong(ids[i]);
            records.writeInt(data.size());
            records.writeInt(points[i] * 20);
            for (int k = 0; k < points[i]; k++) {
                values.writeFloat(k);
                values.writeFloat(i);
                values.writeFloat(0);
                values.writeInt(0xFF000000);
                values.writeInt(k);
            }
        }
        Path octree = Files.createDirectory(folder.resolve("octree"));
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(octree.resolve("graph.bin")))) {
            out.writeShort(2);
            out.writeInt(ids.length);
            out.writeLong(data.size());
            out.writeLong(0L);
            out.writeInt(block.size());
            block.writeTo(out);
            data.writeTo(out);
        }
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        PrintStream err = System.err;
        InputStream in = System.in;
        System.setErr(new PrintStream(logged, true, StandardCharsets.UTF_8)); // the console log goes to System.err
        System.setIn(new ByteArrayInputStream("\n".getBytes(StandardCharsets.UTF_8)));
        try {
            StatsReporter2.main(octree.toString());
        } finally {
            System.setErr(err);
            System.setIn(in);
        }

        String text = logged.toString(StandardCharsets.UTF_8);
        assertTrue(text.contains("Total size 14,"), text);
        assertTrue(text.contains("Level 0: 5 entries"), text);
        assertTrue(text.contains("Level 1: 7 entries"), text);
        assertTrue(text.contains("Level 2: 2 entries"), text);
        assertTrue(text.contains("Done"), text);
    }
}
