package unnamed;

/** The root node of a document's tree. */
public class TreeRoot extends TreeNode2 {
}
