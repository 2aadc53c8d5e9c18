/*
 * Tree node holding a value, leaf and expanded flags, a color and a mutable list of child nodes;
 * children are looked up by value equality.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class TreeNode {
    private Object value;
    private boolean leaf;
    private boolean expanded = false;
    private ArrayList<TreeNode> children = new ArrayList<>();
    private Color color;

    public TreeNode(Object value, boolean expanded, boolean leaf) {
        this.value = value;
        this.leaf = leaf;
        this.expanded = expanded;
    }

    /**
     * Returns the internal list itself, so callers add and remove children through it.
     */
    public List<TreeNode> getChildren() {
        return children;
    }

    public Object getValue() {
        return value;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean getExpanded() {
        return this.expanded;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public boolean getLeaf() {
        return leaf;
    }

    /**
     * Returns the first child whose value equals the argument, or null for a null argument or no
     * match; each child checked before a match must have a non-null value, because equals is
     * called on it.
     */
    public TreeNode findChild(Object value) {
        if (value == null) return null;
        for (TreeNode child : children) {
            if (child.getValue().equals(value)) return child;
        }
        return null;
    }
}
