package unnamed;

import java.util.Arrays;
import java.util.List;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * A tree table model over a document tree: one row per document node, one column per property key; the first
 * column shows the node itself.
 */
public class ColumnTreeModel extends AbstractTreeTableModel {

	private final String[] titles;
	private final String[] keys;

	/** Columns whose titles are also the property keys read. */
	public ColumnTreeModel(Document3 root, String[] names) {
		this(root, Arrays.asList(names), Arrays.asList(names));
	}

	public ColumnTreeModel(Document3 root, List<String> titles, List<String> keys) {
		super(root);
		this.titles = titles.toArray(new String[0]);
		this.keys = keys.toArray(new String[0]);
	}

	public String[] getColumnTitles() {
		return titles.clone();
	}

	public String[] getColumnNames() {
		return keys.clone();
	}

	@Override
	public int getColumnCount() {
		return titles.length;
	}

	@Override
	public String getColumnName(int column) {
		return titles[column];
	}

	@Override
	public Object getValueAt(Object node, int column) {
		EntityTransferable t = ((Document3) node).getTransferable();
		if (t == null)
			return null;
		if (column == 0)
			return t.getPayload();
		try {
			return t.readProperty(keys[column]);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((Document3) parent).getChildren().get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((Document3) parent).getChildren().size();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return ((Document3) parent).getChildren().indexOf(child);
	}

	@Override
	public boolean isLeaf(Object node) {
		return ((Document3) node).getChildren().isEmpty();
	}
}
