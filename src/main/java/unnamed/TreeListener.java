package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/** Follows the changes of a tree model: remembers the path of the node last edited, inserted or removed. */
public class TreeListener implements TreeModelListener {
    private TreePath lastChanged;
    private int changeCount;

    private void record(TreeModelEvent e) {
        lastChanged = e.getTreePath();
        changeCount++;
    }

    @Override
    public void treeNodesChanged(TreeModelEvent e) {
        record(e);
    }

    @Override
    public void treeNodesInserted(TreeModelEvent e) {
        record(e);
    }

    @Override
    public void treeNodesRemoved(TreeModelEvent e) {
        record(e);
    }

    @Override
    public void treeStructureChanged(TreeModelEvent e) {
        record(e);
    }


}
