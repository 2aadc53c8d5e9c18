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

    public Path getPath() { return path; }
    public Group2 getRoot() { return root; }
    public Group2 getTable() { return root; }
    public Group2 getNodes() { return root; }
    public long getNodeCount() { return root.getGroupCount(); }
    public double getExtent() { return extent; }
    public void setExtent(double extent) { this.extent = extent; }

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
