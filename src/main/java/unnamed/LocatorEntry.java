package unnamed;

/** The entry of a locator node in the node tree of a record file. */
public class LocatorEntry extends NodeEntry {
	public LocatorEntry(NodeEntry parent, BaseNode node) {
		super(parent, node);
	}
}
