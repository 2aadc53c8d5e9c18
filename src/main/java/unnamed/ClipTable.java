package unnamed;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * The table of the clips layer: a tree navigator over the clips of the workspace, rebuilt from the clip model's
 * tree whenever the model changes.
 */
public class ClipTable extends TreeNavigator implements TreeModelListener {


	public ClipTable(TreeModel owner, ColumnTreeModel treeModel, String[] fieldNames, Settings methods, boolean hasLabels,
			int entryType, Settings orderBy, Settings limitBy, ArrayList<Settings> schemes,
			Settings sourceWhere) {
		super(new Tree() {
			@Override
			public Document3 build() {
				return owner.toTree();
			}
		}, treeModel, fieldNames, methods, hasLabels, entryType, orderBy, limitBy, schemes, sourceWhere);
	}

	/** Lists the entry under the clip selected in the workspace (its menu's Add to the clip table). */
	public void add(ItemSource source, Item4 task) {
		Child clip = source.getWorkspace().getSelectedChild();
		if (clip != null) {
			clip.addTask(task);
			treeStructureChanged((TreeEvent) null);
		}
	}

	/** A right click on a row shows the context menu of its clip or entry, as the navigator does for its nodes. */
	@Override
	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		TreePath path = getPathForRow(rowAtPoint(e.getPoint()));
		if (SwingUtilities.isRightMouseButton(e) && path != null && path.getLastPathComponent() instanceof ItemNode node
				&& node.getTransferable().getPayload() instanceof Named named) {
			new ContextMenu(new ContextEvent2(e.getComponent(), named, e.getX(), e.getY())).show();
		}
	}

	@Override
	public void treeNodeInserted(PropertyBag evt) {
		treeNodeAdded((TreeEvent) null);
	}

	@Override
	public void treeNodeRemoved(PropertyBag evt) {
		treeNodeRemoved((TreeEvent) null);
	}

	@Override
	public void treeNodeChanged(PropertyBag evt) {
		treeNodeChanged((TreeEvent) null);
	}

	@Override
	public void treeStructureChanged(PropertyBag evt) {
		treeStructureChanged((TreeEvent) null);
	}

	@Override
	public void treeNodesChanged(PropertyBag evt) {
		treeNodeChanged((TreeEvent) null);
	}

	@Override
	public void treeRestructured(PropertyBag evt) {
		treeReset((TreeEvent) null);
	}
}
