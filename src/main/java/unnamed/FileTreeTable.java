package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableNode;

/** The tree table of a file selection: shows the project's files and gives the selected one as the result. */
public class FileTreeTable extends JXTreeTable implements ChangeListener, Lockable {

	/** The filter definitions of the file selection's filter bar: none predefined, the user adds them. */
	public static final String[] FILTER_MODE = new String[0];

	private Object source;

	public FileTreeTable(ColumnTreeModel model, TreeRenderer renderer, int rowHeight) {
		super(model);
		setTreeCellRenderer(renderer);
		setRowHeight(rowHeight);
		setRootVisible(false);
	}

	/** Selects the node and scrolls it into view. */
	public void selectItem(ItemNode node) {
		if (node == null || !(getTreeTableModel() instanceof ColumnTreeModel model)) return;
		TreePath path = new TreePath(model.getPathToRoot(node));
		getTreeSelectionModel().setSelectionPath(path);
		scrollPathToVisible(path);
	}

	/** The project file of the selected row, null when none is selected. */
	public ProjectNode getResult() {
		TreePath path = getTreeSelectionModel().getSelectionPath();
		if (path == null || !(path.getLastPathComponent() instanceof TreeTableNode node)) return null;
		return node.getUserObject() instanceof ProjectNode result ? result : null;
	}


	public void setSource(Object source) {
		this.source = source;
		repaint();
	}

	/** The project model changed: shows the rows anew. */
	@Override
	public void stateChanged(ChangeEvent e) {
		revalidate();
		repaint();
	}
}
