package unnamed;

/** The entry of a locator node in the node tree of a record file. */
public class LocatorEntry extends NodeEntry {
	public LocatorEntry(NodeEntry parent, BaseNode node) {
		super(parent, node);
	}

	/** The place the locator points to; null when the entry holds no locator record. */
	public LocatorTarget getTarget() {
		return getNode() instanceof LocatorNode ? ((LocatorNode) getNode()).getTarget() : null;
	}

	/** What binds the locator to its source: its target. */
	public LocatorTarget getBinding() {
		return getTarget();
	}
}
