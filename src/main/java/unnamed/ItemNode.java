package unnamed;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

/** A node of an item tree table; it carries the transferable entry of its item. */
public class ItemNode extends DefaultMutableTreeTableNode {

	public ItemNode(EntityTransferable entry) {
		super(entry);
	}

	public EntityTransferable getEntry() {
		return (EntityTransferable) getUserObject();
	}

	public EntityTransferable getEntity() {
		return getEntry();
	}

	public EntityTransferable getTransferable() {
		return getEntry();
	}
}
