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
        this.root = new TreeNode4(this);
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

    public DataFilter getBounds() {
        return bounds;
    }

    public Config getSettings() {
        return settings;
    }

    /** The document of the whole tree, from its root. */
    public Document3 build() {
        return root.build(true);
    }
}
