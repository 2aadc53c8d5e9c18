package unnamed;

/** A tree of nodes over a bounded region: its root node, the bounds it covers and the settings it was built with. */
public class Tree {
    private static int[] flags;

    private final DataFilter bounds;
    private final Config settings;
    private final TreeNode4 root;

    public Tree() {
        this(null, null);
    }

    public Tree(DataFilter bounds, Config settings) {
        this.bounds = bounds;
        this.settings = settings;
        // a run's tree (it has settings) keeps its points in streams, the root's in r.bin of the output folder
        this.root = settings != null && settings.outputDir != null
                ? new Stream2(this, 0, "r", settings.outputDir.resolve("r.bin").toFile(), 0) : new TreeNode4(this);
    }

    public static int[] getFlags() {
        return flags;
    }

    public static void setFlags(int[] value) {
        flags = value;
    }

    public TreeNode4 getRoot() {
        return root;
    }



    /** The document of the whole tree, from its root. */
    public Document3 build() {
        return root.build(true);
    }
}
