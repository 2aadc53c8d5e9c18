package unnamed;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * Tree table model over a tree of {@link TreeNode}s: the first column shows the node's value, the second whether
 * the node is checked (editable on leaves).
 */
public class TreeModelWrapper<N extends TreeNode> extends AbstractTreeTableModel {

    public TreeModelWrapper(N root) {
        super(root);
    }

    @Override
    @SuppressWarnings("unchecked")
    public N getRoot() {
        return (N) root;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 1 ? Boolean.class : String.class;
    }

    @Override
    public Object getValueAt(Object node, int column) {
        TreeNode n = (TreeNode) node;
        if (column == 1) {
            return n.getExpanded();
        }
        return n.getValue() == null ? "" : n.getValue().toString();
    }

    @Override
    public boolean isCellEditable(Object node, int column) {
        return column == 1 && ((TreeNode) node).getLeaf();
    }

    @Override
    public void setValueAt(Object value, Object node, int column) {
        if (column == 1 && value instanceof Boolean b) {
            ((TreeNode) node).setExpanded(b);
        }
    }

    @Override
    public Object getChild(Object parent, int index) {
        return ((TreeNode) parent).getChildren().get(index);
    }

    @Override
    public int getChildCount(Object parent) {
        return ((TreeNode) parent).getChildren().size();
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        return ((TreeNode) parent).getChildren().indexOf(child);
    }

    @Override
    public boolean isLeaf(Object node) {
        return ((TreeNode) node).getChildren().isEmpty();
    }
}
