package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** A point graph read from a store: a tree of groups under one root, with the edge length of the root cell. */
public class Graph {

    private final Path path;
    private final Group2 root;
    private double extent = 1.0;

    public Graph(Path path) {
        this.path = path;
        Path name = path == null ? null : path.getFileName();
        this.root = new Group2(name == null ? "" : name.toString(), 0, null);
        if (path != null && (Files.isRegularFile(path) || Files.isRegularFile(path.resolve("graph.bin")))) {
            read(Files.isRegularFile(path) ? path : path.resolve("graph.bin"));
        }
    }

    /**
     * Reads the groups of a store written as {@link Loader} writes one: after the store header, a block of one record
     * a group (id as long, offset and size as ints), then the groups' points (x, y, z as floats, a colour and an index,
     * 20 bytes each). The ids number an octree: the root is 0, the children of n are 8n+1 to 8n+8; a point's level is its
     * group's depth.
     */
    private void read(Path file) {
        try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.BufferedInputStream(Files.newInputStream(file)))) {
            in.skipNBytes(Loader.Header.size());
            int records = in.readInt() / 16;
            long[] ids = new long[records];
            int[] sizes = new int[records];
            for (int i = 0; i < records; i++) {
                ids[i] = in.readLong();
                in.readInt();
                sizes[i] = in.readInt();
            }
            java.util.Map<Long, Group2> groups = new java.util.HashMap<>();
            groups.put(0L, root);
            for (int i = 0; i < records; i++) {
                Group2 group = group(groups, ids[i]);
                for (int k = 0; k < sizes[i] / 20; k++) {
                    Entry entry = new Entry(in.readFloat(), in.readFloat(), in.readFloat());
                    entry.argb = in.readInt();
                    entry.index = in.readInt();
                    entry.setLevel(group.getDepth());
                    group.add(entry);
                }
            }
        } catch (java.io.IOException e) {
            Log.logger.error(file + ": " + e.getMessage());
        }
    }

    /** The group of the id, made with the groups above it when not read yet. */
    private static Group2 group(java.util.Map<Long, Group2> groups, long id) {
        Group2 group = groups.get(id);
        if (group == null) {
            Group2 parent = group(groups, (id - 1) / 8);
            group = new Group2(parent.getName() + (id - 1) % 8, parent.getDepth() + 1, parent);
            groups.put(id, group);
        }
        return group;
    }

    /** Whether the path is a graph store: a .bin store file, or a folder holding graph.bin. */
    public static boolean isSupported(Path path) {
        if (path == null) return false;
        if (Files.isDirectory(path)) return Files.isRegularFile(path.resolve("graph.bin"));
        Path name = path.getFileName();
        return name != null && name.toString().toLowerCase().endsWith(".bin") && Files.isRegularFile(path);
    }

    /**
     * The encodings a store can be written with, best first: the requested one, unless its mode is below the
     * lowest mode asked for, then the fallback.
     */
    public static EncodingOptions[] encodersFor(EncodingOptions requested, int minMode, EncodingOptions fallback) {
        java.util.List<EncodingOptions> result = new java.util.ArrayList<>(2);
        if (requested != null && requested.getMode() >= minMode) result.add(requested);
        if (fallback != null && fallback != requested) result.add(fallback);
        return result.toArray(new EncodingOptions[0]);
    }

    public Group2 getRoot() { return root; }
    public Group2 getTable() { return root; }
    public Group2 getNodes() { return root; }
    public long getNodeCount() { return root.getGroupCount(); }

    /** Deepest level whose cells (root extent halved per level) are still at least the given radius. */
    public int levelFor(double radius) {
        int maxDepth = maxDepth(root);
        int level = 0;
        double cell = extent;
        while (level < maxDepth && cell / 2 >= radius) {
            cell /= 2;
            level++;
        }
        return level;
    }

    private static int maxDepth(Group2 group) {
        int depth = group.getDepth();
        for (Group2 child : group.getChildren()) depth = Math.max(depth, maxDepth(child));
        return depth;
    }

    private Item item;

    /** The item that shows the graph (cut and drawn with the scene), made on first use. */
    public synchronized Item getItem() {
        if (item == null) item = new Item();
        return item;
    }
}
