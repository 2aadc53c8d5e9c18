package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.treetable.TreeTableNode;

/** The tree table of a page manager's pages: follows the page selection and shows the page chosen in it. */
public class PageTreeTable extends AppContext2 implements PairListener {

	private final PageManager owner;

	public PageTreeTable(PageManager owner, ColumnTreeModel model, TreeCellRenderer renderer, int rowHeight) {
		super(model, renderer, rowHeight);
		this.owner = owner;
	}

	@Override
	public void onPairAdded(ObjectPair pair) {
		if (isSuppressed() || !(pair.getFirst() instanceof FileEvent)) {
			return;
		}
		ColumnTreeModel treeModel = (ColumnTreeModel) getTreeTableModel();
		TreeSelectionModel selectionModel = getTreeSelectionModel();
		selectionModel.clearSelection();
		ItemNode node = treeModel.findNode(pair.getFirst(), null);
		if (node != null) {
			TreeTableNode[] path = treeModel.getPathToRoot(node);
			selectionModel.addSelectionPath(new TreePath(path));
		}
	}

	@Override
	public void onPairRemoved(ObjectPair pair) {
		if (isSuppressed()) {
			return;
		}
		getTreeSelectionModel().clearSelection();
	}

	@Override
	public void valueChanged(TreeSelectionEvent ev) {
		TreePath path = ev.getNewLeadSelectionPath();
		if (path == null || !(path.getLastPathComponent() instanceof ItemNode)) {
			return;
		}
		Object payload = ((ItemNode) path.getLastPathComponent()).getEntry().getPayload();
		if (payload instanceof FileEvent) {
			setSuppressed(true);
			owner.showSource((FileEvent) payload, true);
			setSuppressed(false);
		}
	}
}
