package unnamed;

import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * A tree table model over a document tree: one item node per document node, one column per property key; the first
 * column shows the item itself.
 */
public class ColumnTreeModel extends DefaultTreeTableModel {

	/** The item nodes of the model by the items (and transferables) they carry. */
	public final class NodeMap {
		private final Map<Object, ItemNode> nodes = new IdentityHashMap<>();

		private void put(ItemNode node) {
			EntityTransferable t = node.getEntry();
			if (t != null) {
				nodes.put(t, node);
				if (t.getPayload() != null)
					nodes.put(t.getPayload(), node);
			}
		}

		/** The node of the item or transferable; null if the model holds none. */
		public ItemNode lookup(Object item) {
			return item == null ? null : nodes.get(item);
		}
	}

	private final String[] titles;
	private final String[] keys;
	private final NodeMap nodeMap = new NodeMap();
	/** The document tree the model was last built from, and the filter its rows meet (null: all rows). */
	private Document3 source;
	private Condition filter;

	/** Columns whose titles are also the property keys read. */
	public ColumnTreeModel(Document3 root, String[] names) {
		this(root, Arrays.asList(names), Arrays.asList(names));
	}

	public ColumnTreeModel(Document3 root, List<String> titles, List<String> keys) {
		this.titles = titles.toArray(new String[0]);
		this.keys = keys.toArray(new String[0]);
		setColumnIdentifiers(titles);
		reload(root);
	}

	/** Replaces the whole tree by the nodes built from the document tree. */
	public void reload(Document3 root) {
		source = root;
		nodeMap.nodes.clear();
		setRoot(build(root, true));
	}

	public Document3 getSource() {
		return source;
	}

	/** Keeps only the rows whose item meets the condition, or a row under them does; null keeps all. */
	public void setFilter(Condition filter) {
		this.filter = filter;
	}

	private ItemNode build(Document3 doc, boolean root) {
		ItemNode node = new ItemNode(doc.getTransferable());
		for (Document3 child : doc.getChildren()) {
			ItemNode built = build(child, false);
			if (built != null)
				node.add(built);
		}
		EntityTransferable t = doc.getTransferable();
		if (!root && node.getChildCount() == 0 && t != null && !t.matchesFilter(filter))
			return null;
		nodeMap.put(node);
		return node;
	}

	public String[] getColumnTitles() {
		return titles.clone();
	}

	public String[] getColumnNames() {
		return keys.clone();
	}

	public NodeMap getNodeMap() {
		return nodeMap;
	}

	/** The node carrying the item (or transferable) under {@code start}, or under the root when it is null. */
	public ItemNode findNode(Object item, ItemNode start) {
		if (item == null)
			return null;
		ItemNode node = nodeMap.lookup(item);
		if (node == null || start == null)
			return node;
		for (TreeTableNode p = node; p != null; p = p.getParent())
			if (p == start)
				return node;
		return null;
	}

	public ItemNode getItemNode(Object item, ItemNode start) {
		return findNode(item, start);
	}

	@Override
	public Object getValueAt(Object node, int column) {
		EntityTransferable t = ((ItemNode) node).getEntry();
		if (t == null)
			return null;
		if (column == 0)
			// a row given as an item's context menu shows the item
			return t.getPayload() instanceof ItemContextMenu menu ? menu.getItem() : t.getPayload();
		try {
			return t.readProperty(keys[column]);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public boolean isCellEditable(Object node, int column) {
		return false;
	}
}
