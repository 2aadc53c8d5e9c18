package unnamed;

/** A node of a check tree: a value shown with a check box (expanded = ticked), a group or a leaf record. */
public class CheckTreeNode extends TreeNode {

	public CheckTreeNode(Object value, boolean checked, boolean leaf) {
		super(value, checked, leaf);
	}


}
