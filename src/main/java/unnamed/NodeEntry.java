package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.jogamp.java3d.BranchGroup;

/** An entry of the node tree of a record file: a node, its parent entry and the entries below it. */
public class NodeEntry {
	private final NodeEntry parent;
	private final BaseNode node;
	private final List<NodeEntry> children = new ArrayList<>();
	/** As a scene view's entry of a device: the branch group built for it, and whether it must be built again. */
	public BranchGroup group;
	public boolean dirty = true;

	/** The scene view's entry of a device, not yet built. */
	public NodeEntry(AudioDevice device) {
		// The device is not kept. The entry has no parent and no node.
		this(null, null);
	}

	/** Makes the entry and adds it below the parent, if any. */
	public NodeEntry(NodeEntry parent, BaseNode node) {
		this.parent = parent;
		this.node = node;
		// A new entry attaches itself to its parent. Adding it to the children again would list it
		// twice.
		if (parent != null)
			parent.children.add(this);
	}

	public BaseNode getNode() {
		return node;
	}

	public BaseNode getContent() {
		return node;
	}

	/** The node if it is of the given type, else null. */
	public <T> T getContentAs(Class<T> type) {
		return type.isInstance(node) ? type.cast(node) : null;
	}


	public List<NodeEntry> getChildren() {
		return children;
	}

	/** The top entry of the tree. */
	public NodeEntry getRoot() {
		NodeEntry e = this;
		while (e.parent != null)
			e = e.parent;
		return e;
	}

	/** Adds an entry for the node below this one. */
	public NodeEntry add(BaseNode child) {
		if (child != null && child.getType() == NodeType.LOCATOR)
			return new LocatorEntry(this, child);
		return new NodeEntry(this, child);
	}

	public void clear() {
		children.clear();
	}

	/** Replaces the entries below this one with copies of those below the other entry. */
	public void copyFrom(NodeEntry other) {
		clear();
		for (NodeEntry c : other.children)
			add(c.node == null ? null : c.node.copy()).copyFrom(c);
	}

	private boolean isOfType(NodeType type) {
		return node != null && node.getType() == type;
	}

	/** The first entry below this one whose node is of the type, among the direct children or depth first. */
	public NodeEntry find(NodeType type, SearchMode mode) {
		// This entry itself is never tested. With DFS, a child's whole subtree is searched before
		// the next sibling.
		for (NodeEntry c : children) {
			if (c.isOfType(type))
				return c;
			if (mode == SearchMode.DFS) {
				NodeEntry found = c.find(type, mode);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public NodeEntry findChild(NodeType type, SearchMode mode) {
		return find(type, mode);
	}

	public NodeEntry findByType(NodeType type, SearchMode mode) {
		return find(type, mode);
	}

	public boolean contains(NodeType type, SearchMode mode) {
		return find(type, mode) != null;
	}

	/** The first locator entry below the given entry (direct children, or depth first), or null. */
	public static LocatorEntry find(NodeEntry root, SearchMode mode) {
		if (root == null)
			return null;
		for (NodeEntry c : root.children) {
			if (c instanceof LocatorEntry)
				return (LocatorEntry) c;
			if (mode == SearchMode.DFS) {
				LocatorEntry found = find(c, mode);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The offset of the first node of the type in the tree, -1 if there is none. */
	public long getOffset(NodeType type) {
		// Unlike find, this entry itself is tested first.
		NodeEntry e = isOfType(type) ? this : find(type, SearchMode.DFS);
		return e == null ? -1L : e.node.getOffset();
	}

	/** The byte range of the first node of the type in the tree, null if there is none. */
	public ByteRange getRange(NodeType type) {
		NodeEntry e = isOfType(type) ? this : find(type, SearchMode.DFS);
		return e == null ? null : e.node.getRange();
	}

	/** The number of entries of the type below this one (and this one too if includeSelf). */
	public long count(NodeType type, boolean includeSelf) {
		return countMatching(e -> e.isOfType(type), includeSelf);
	}

	public long countMatching(Predicate<NodeEntry> test, boolean includeSelf) {
		// Children are always counted together with themselves.
		long n = includeSelf && test.test(this) ? 1 : 0;
		for (NodeEntry c : children)
			n += c.countMatching(test, true);
		return n;
	}

	/** Passes each entry below this one, depth first, to the action. */
	public void forEach(Consumer<NodeEntry> action) {
		// Children are walked from a copy, so the action may add or remove entries here. Entries
		// the action adds below the visited child are still visited.
		for (NodeEntry c : new ArrayList<>(children)) {
			action.accept(c);
			c.forEach(action);
		}
	}

	/** The tree below this entry as indented lines. */
	public String describe() {
		StringBuilder sb = new StringBuilder();
		describe(sb, 0);
		return sb.toString();
	}

	private void describe(StringBuilder sb, int depth) {
		// Each level is indented by two spaces.
		sb.append("  ".repeat(depth)).append(node).append('\n');
		for (NodeEntry c : children)
			c.describe(sb, depth + 1);
	}

	@Override
	public String toString() {
		return String.valueOf(node);
	}
}
