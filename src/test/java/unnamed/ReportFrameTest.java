package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportFrameTest {

    @Test
    void octreeOfAFolderIsReadWithItsGroupsAndColours(@TempDir Path folder) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(1);                                  // header: depth, entries, data size, time
        out.writeInt(2);
        // The data size of 40 is two entries of 20 bytes.
        out.writeLong(40);
        out.writeLong(0);
        // The group table is 32 bytes: two groups of one long and two ints, 8 + 4 + 4 = 16 bytes
        // each.
        out.writeInt(32);                                   // the groups: root (0) and its first child (1)
        // The root's entries start at byte 0 and the child's at byte 20, each 20 bytes long.
        out.writeLong(0); out.writeInt(0); out.writeInt(20);
        out.writeLong(1); out.writeInt(20); out.writeInt(20);
        // Each entry is 20 bytes: three floats, an ARGB colour and an int; the second entry has x
        // = 4, blue 0xFF0000FF and index 1.
        out.writeFloat(1); out.writeFloat(2); out.writeFloat(3); out.writeInt(0xFFFF0000); out.writeInt(0);
        out.writeFloat(4); out.writeFloat(5); out.writeFloat(6); out.writeInt(0xFF0000FF); out.writeInt(1);
        Path octree = Files.createDirectory(folder.resolve("octree"));
        Files.write(octree.resolve("graph.bin"), bytes.toByteArray());

        Graph graph = new Loader<>(Graph.class, octree).load();

        assertEquals(2, graph.getNodeCount());
        // The child's first entry is the second record written.
        Group2 child = graph.getRoot().getChildren().get(0);
        Entry entry = child.iterator().next();
        assertEquals(1, entry.getLevel());
        assertEquals(4.0, entry.getX());
        assertEquals(1, entry.getIndex());
        assertEquals(255, ColorUtil.getChannel(entry.getColor(), Channel.BLUE));
        // A folder without an octree in it loads as null.
        assertNull(new Loader<>(Graph.class, folder).load());
    }
}
