/*
 * Keeps a tree of TreeNode3 nodes built from a list of Child records and relays frame events to
 * registered TreeModelListener objects. loadNodes replaces the root with a fresh node whose direct
 * children wrap each Child in list order; the constructor calls it once and reloadNodes calls it
 * again from an event. Each handler reads a Workspace and other values out of the FrameEvent by
 * keys from the names table, copies them into a new PropertyBag together with this model, and
 * calls one listener method on each registered listener. nodeRemoved, nodeSubtreeRemoved and
 * reloadNodes change the tree before notifying, and toTree walks the current root into a
 * Document3.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

/**
 * Implements FrameStateListener so a frame source can push its events here; the handlers with
 * empty bodies ignore that event kind.
 */
public class TreeModel implements FrameStateListener {

	private Attributes2 registry = new Attributes2();

	public Attributes2 getRegistry() {
		return this.registry;
	}

	// Handlers

	private final EventListenerList listenerList = new EventListenerList();

	// Instance Members

	protected TreeNode3 root = null;
	protected AppContext3 config;

	public AppContext3 getConfig() {
		return this.config;
	}

	protected Workspace document = null;

	public Workspace getDocument() {
		return this.document;
	}

	/**
	 * Stores the document and config before building the tree, so both are set while loadNodes
	 * runs; a null srcData leaves the root with no children.
	 */
	public TreeModel(
			final Workspace document,
			final AppContext3 config,
			final ArrayList<Child> srcData) {
		super();
		this.document = document;
		this.config = config;
		this.loadNodes(srcData);
	}

	/**
	 * Adds a listener at most once: the scan compares by reference and returns early when the same
	 * object is already registered, so a repeated call does not make it receive each event twice.
	 */
	public void addTreeListener(final TreeModelListener listener) {
		// the flag decides whether the first element is taken before any bound check
		final boolean bodyFirst = Entry3.activeFlag() == 0;

		final TreeModelListener[] srcListeners = this.listenerList.getListeners(TreeModelListener.class);
		for (int cnt = 0; (bodyFirst && cnt == 0) || cnt < srcListeners.length; cnt++) {
			if (srcListeners[cnt] == listener) {
				return;
			}
		}

		this.listenerList.add(
				TreeModelListener.class,
				listener);
	}

	/**
	 * Alias for addTreeListener, with the same duplicate check.
	 */
	public void addListener(final TreeModelListener listener) {
		this.addTreeListener(listener);
	}

	/**
	 * EventListenerList leaves the list as it is when the listener was never added.
	 */
	public void removeTreeListener(final TreeModelListener listener) {
		this.listenerList.remove(TreeModelListener.class, listener);
	}

	/**
	 * EventListenerList builds a new array on each call, empty when nobody listens, so the
	 * handlers below get a fresh copy every time they call this.
	 */
	public TreeModelListener[] getTreeListeners() {
		return this.listenerList.getListeners(TreeModelListener.class);
	}

	/**
	 * Builds a new Document3 whose top element carries an EntityTransferable with no entity; with
	 * no root it has no children, otherwise root.buildInto adds the root's entries and child
	 * subtrees beneath it.
	 */
	public Document3 toTree() {
		final Document3 tree = new Document3();
		tree.setTransferable(
				new EntityTransferable(null));

		if (this.root != null) {
			this.root.buildInto(tree);
		}

		return tree;
	}

	/**
	 * Replaces the root instead of clearing it, so nodes from an earlier load are no longer
	 * reachable from toTree or the handlers. The root keeps null data and so contributes no
	 * entries of its own in buildInto. Example: a list of three Child values yields a root with
	 * three leaf children in that order.
	 */
	public void loadNodes(final ArrayList<Child> srcNodeData) {
		this.root = new TreeNode3(this);
		final boolean bodyFirst = Entry3.inactiveFlag() != 0;
		this.root.setData(null);
		if (srcNodeData != null) {
			final Iterator<Child> iterator = srcNodeData.iterator();
			// When the flag holds, the first pass calls next without first asking hasNext.
			for (boolean first = bodyFirst; first || iterator.hasNext(); first = false) {
				final Child nodeData = iterator.next();
				final TreeNode3 node = new TreeNode3(this);
				node.setData(nodeData);
				this.root.addChildNode(node);
			}
		}
	}

	/**
	 * Forwards as treeNodesChanged with this model and the source Workspace; the tree itself is
	 * not touched.
	 */
	@Override
	public void nodeCreated(final FrameEvent evt) {
		final boolean bodyFirst = Entry3.activeFlag() == 0;
		final Workspace srcEvt = ((Workspace) evt.get(names[3]));

		// The bag is built only when someone listens, and every listener receives the same
		// PropertyBag instance for one event.
		if (this.getTreeListeners() != null
				&& this.getTreeListeners().length > 0) {
			final PropertyBag evt2 = new PropertyBag();
			evt2.put(names[7],
					this);
			evt2.put(names[3],
					srcEvt);

			final TreeModelListener[] listeners = this.getTreeListeners();
			for (int cnt = 0; (bodyFirst && cnt == 0) || cnt < listeners.length; cnt++) {
				listeners[cnt].treeNodesChanged(evt2);
			}
		}
	}

	/**
	 * Like nodeCreated, but also copies one more value from the incoming event into the bag under
	 * a different key.
	 */
	@Override
	public void nodeChanged(final FrameEvent evt) {
		final boolean bodyFirst = Entry3.inactiveFlag() != 0;
		final Workspace srcEvt = ((Workspace) evt.get(names[3]));

		if (this.getTreeListeners() != null
				&& this.getTreeListeners().length > 0) {
			final PropertyBag evt2 = new PropertyBag();
			evt2.put(names[7],
					this);
			evt2.put(names[3],
					srcEvt);
			evt2.put(names[10],
					evt.get(names[9]));

			final TreeModelListener[] listeners = this.getTreeListeners();
			for (int cnt = 0; (bodyFirst && cnt == 0) || cnt < listeners.length; cnt++) {
				listeners[cnt].treeNodesChanged(evt2);
			}
		}
	}

	/**
	 * Reads the Workspace and stores this model under other names entries than the neighbouring
	 * handlers use, then forwards one more event value under yet another key.
	 */
	@Override
	public void nodeUpdated(final FrameEvent evt) {
		final boolean bodyFirst = Entry3.activeFlag() == 0;
		final Workspace srcEvt = ((Workspace) evt.get(names[0]));

		if (this.getTreeListeners() != null
				&& this.getTreeListeners().length > 0) {
			final PropertyBag evt2 = new PropertyBag();
			evt2.put(names[2],
					this);
			evt2.put(names[3],
					srcEvt);
			evt2.put(names[6],
					evt.get(names[11]));

			final TreeModelListener[] listeners = this.getTreeListeners();
			for (int cnt = 0; (bodyFirst && cnt == 0) || cnt < listeners.length; cnt++) {
				listeners[cnt].treeNodesChanged(evt2);
			}
		}
	}

	/**
	 * Left empty, as are the other handlers without a body: these event kinds neither change the
	 * tree nor reach listeners.
	 */
	@Override
	public void nodeMoved(final FrameEvent evt) {

	}

	@Override
	public void nodeRenamed(final FrameEvent evt) {

	}

	/**
	 * Returns before notifying when the event carries no Child; otherwise wraps the Child in a new
	 * node appended as a direct child of the root and reports it through treeNodeInserted.
	 */
	@Override
	public void nodeRemoved(final FrameEvent evt) {
		final boolean bodyFirst = Entry3.inactiveFlag() != 0;
		final Workspace srcEvt = ((Workspace) evt.get(names[3]));
		final Child node = ((Child) evt.get(names[4]));

		if (node == null) {
			return;
		}

		// The new node goes directly under the root, whatever the Child's place in the source.
		this.root.addChild(node);

		if (this.getTreeListeners() != null
				&& this.getTreeListeners().length > 0) {
			final PropertyBag evt2 = new PropertyBag();
			evt2.put(names[7],
					this);
			evt2.put(names[3],
					srcEvt);
			evt2.put(names[1],
					evt.get(names[1]));

			final TreeModelListener[] listeners = this.getTreeListeners();
			for (int cnt = 0; (bodyFirst && cnt == 0) || cnt < listeners.length; cnt++) {
				listeners[cnt].treeNodeInserted(evt2);
			}
		}
	}

	@Override
	public void nodeReordered(final FrameEvent evt) {

	}

	@Override
	public void nodeFocused(final FrameEvent evt) {

	}

	@Override
	public void nodeBlurred(final FrameEvent evt) {

	}

	/**
	 * Leaves the tree unchanged and passes the event's value under the same key on to
	 * treeNodeRemoved.
	 */
	@Override
	public void nodeValueSet(final FrameEvent evt) {
		final boolean bodyFirst = Entry3.activeFlag() == 0;
		final Workspace srcEvt = ((Workspace) evt.get(names[3]));

		if (this.getTreeListeners() != null
				&& this.getTreeListeners().length > 0) {
			final PropertyBag evt2 = new PropertyBag();
			evt2.put(names[7],
					this);
			evt2.put(names[3],
					srcEvt);
			evt2.put(names[1],
					evt.get(names[1]));

			final TreeModelListener[] listeners = this.getTreeListeners();
			for (int cnt = 0; (bodyFirst && cnt == 0) || cnt < listeners.length; cnt++) {
				listeners[cnt].treeNodeRemoved(evt2);
			}
		}
	}

	/**
	 * Unlike nodeSubtreeRemoved, leaves the tree unchanged and notifies even when the Child is
	 * null, passing it under its own key.
	 */
	@Override
	public void nodeDeleted(final FrameEvent evt) {
		final boolean bodyFirst = Entry3.activeFlag() == 0;
		final Workspace srcEvt = ((Workspace) evt.get(names[3]));
		final Child node = ((Child) evt.get(names[1]));

		if (this.getTreeListeners() != null
				&& this.getTreeListeners().length > 0) {
			final PropertyBag evt2 = new PropertyBag();
			evt2.put(names[7],
					this);
			evt2.put(names[3],
					srcEvt);
			evt2.put(names[5],
					node);

			final TreeModelListener[] listeners = this.getTreeListeners();
			for (int cnt = 0; (bodyFirst && cnt == 0) || cnt < listeners.length; cnt++) {
				listeners[cnt].treeNodeRemoved(evt2);
			}
		}
	}

	/**
	 * Detaches the Child's node from the tree and then fires treeStructureChanged; a null Child
	 * returns before any listener is told.
	 */
	@Override
	public void nodeSubtreeRemoved(final FrameEvent evt) {
		final boolean bodyFirst = Entry3.activeFlag() == 0;
		final Workspace srcEvt = ((Workspace) evt.get(names[3]));
		final Child node = ((Child) evt.get(names[1]));

		if (node == null) {
			return;
		}

		// findChild matches by reference; for a Child nested deeper, it returns the root's direct
		// child that contains it, so that whole branch is detached from the root.
		this.root.removeChild(node);

		if (this.getTreeListeners() != null
				&& this.getTreeListeners().length > 0) {
			final PropertyBag evt2 = new PropertyBag();
			evt2.put(names[7],
					this);
			evt2.put(names[3],
					srcEvt);
			evt2.put(names[1],
					evt.get(names[1]));

			final TreeModelListener[] listeners = this.getTreeListeners();
			for (int cnt = 0; (bodyFirst && cnt == 0) || cnt < listeners.length; cnt++) {
				listeners[cnt].treeStructureChanged(evt2);
			}
		}
	}

	/**
	 * Forwards as treeNodesChanged with only the model and Workspace.
	 */
	@Override
	public void structureChanged(final FrameEvent evt) {
		final boolean bodyFirst = Entry3.inactiveFlag() != 0;
		final Workspace srcEvt = ((Workspace) evt.get(names[3]));

		if (this.getTreeListeners() != null
				&& this.getTreeListeners().length > 0) {
			final PropertyBag evt2 = new PropertyBag();
			evt2.put(names[7],
					this);
			evt2.put(names[3],
					srcEvt);

			final TreeModelListener[] listeners = this.getTreeListeners();
			for (int cnt = 0; (bodyFirst && cnt == 0) || cnt < listeners.length; cnt++) {
				listeners[cnt].treeNodesChanged(evt2);
			}
		}
	}

	/**
	 * Forwards as treeRestructured with only the model and Workspace.
	 */
	@Override
	public void structureReset(final FrameEvent evt) {
		final boolean bodyFirst = Entry3.inactiveFlag() != 0;
		final Workspace srcEvt = ((Workspace) evt.get(names[3]));

		if (this.getTreeListeners() != null
				&& this.getTreeListeners().length > 0) {
			final PropertyBag evt2 = new PropertyBag();
			evt2.put(names[7],
					this);
			evt2.put(names[3],
					srcEvt);

			final TreeModelListener[] listeners = this.getTreeListeners();
			for (int cnt = 0; (bodyFirst && cnt == 0) || cnt < listeners.length; cnt++) {
				listeners[cnt].treeRestructured(evt2);
			}
		}
	}

	/**
	 * Rebuilds the tree from the event's list before notifying, so listeners already see the new
	 * root when treeNodesChanged arrives; a null list leaves an empty root.
	 */
	@Override
	public void reloadNodes(final FrameEvent evt) {
		final Workspace srcEvt = ((Workspace) evt.get(names[3]));
		final boolean bodyFirst = Entry3.activeFlag() == 0;
		// The cast is unchecked: an element of another type fails only when loadNodes assigns it
		// to a Child variable.
		final ArrayList<Child> nodes = ((ArrayList<Child>) evt.get(names[8]));

		this.loadNodes(nodes);

		if (this.getTreeListeners() != null
				&& this.getTreeListeners().length > 0) {
			final PropertyBag evt2 = new PropertyBag();
			evt2.put(names[7],
					this);
			evt2.put(names[3],
					srcEvt);

			final TreeModelListener[] listeners = this.getTreeListeners();
			for (int cnt = 0; (bodyFirst && cnt == 0) || cnt < listeners.length; cnt++) {
				listeners[cnt].treeNodesChanged(evt2);
			}
		}
	}

	@Override
	public void nodeLocked(final FrameEvent evt) {

	}

	@Override
	public void nodeUnlocked(final FrameEvent evt) {

	}

	@Override
	public void nodeHidden(final FrameEvent evt) {

	}

	@Override
	public void nodeShown(final FrameEvent evt) {

	}

	@Override
	public void nodeExpanded(final FrameEvent evt) {

	}

	@Override
	public void nodeCollapsed(final FrameEvent evt) {

	}

	@Override
	public void nodeSelected(final FrameEvent evt) {

	}

	@Override
	public void nodeDeselected(final FrameEvent evt) {

	}

	/**
	 * Key table the handlers use to read FrameEvent values and write PropertyBag entries; filled
	 * once by the static block below.
	 */
	private final static String[] names;

	// builds the string table from two encoded groups, each chunk xor-masked with its group key
	static {
		// Twelve slots, matching the highest index, 11, used by the handlers.
		final String[] result = new String[12];
		int count = 0;
		// Every chunk after the first is preceded by one character giving its length; the first
		// chunk's length comes from chunkLength.
		String data = "U7rBz2\023A=\004K,eD\005O7dLe\tU7rBz2\023A=\004K,eD\004L7dL\005T9l\\l\005O7dLe\005K,eDz\bR*oYl0\006[";
		int dataLength = "U7rBz2\023A=\004K,eD\005O7dLe\tU7rBz2\023A=\004K,eD\004L7dL\005T9l\\l\005O7dLe\005K,eDz\bR*oYl0\006["
				.length();
		char chunkLength = '\t';
		// Starting at -1 lets the pos++ at the top of the loop land on 0; on later rounds it steps
		// past the length character.
		int pos = -1;
		int groupKey = 93;
		boolean lastGroup = false;
		while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int idx = 0;
			do {
				final int mask;
				// The mask cycles with the character's position modulo 7 and is combined with the
				// group key, so the same position gets a different mask in each group.
				switch (idx % 7) {
				case 0:
					mask = 127;
					break;
				case 1:
					mask = 5;
					break;
				case 2:
					mask = 93;
					break;
				case 3:
					mask = 116;
					break;
				case 4:
					mask = 84;
					break;
				case 5:
					mask = 31;
					break;
				default:
					mask = 47;
					break;
				}
				chars[idx] = (char) (chars[idx] ^ (groupKey ^ mask));
				idx++;
			} while (idx < chars.length);
			// intern makes equal keys share one String instance.
			result[count++] = new String(chars).intern();
			pos += chunkLength;
			// pos now rests on the next chunk's length character if this group has any data left.
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// Once the second group is used up, the table is complete.
			if (lastGroup) {
				break;
			}
			// Switches to the second group, which has its own first chunk length and key.
			data = "\"Z\037)\034@v+\005$I\034,\034";
			dataLength = "\"Z\037)\034@v+\005$I\034,\034".length();
			chunkLength = '\b';
			pos = -1;
			groupKey = 45;
			lastGroup = true;
		}
		names = result;
	}

}
