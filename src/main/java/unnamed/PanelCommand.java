package unnamed;

/** Commands a panel passes to its controller as properties. */
public enum PanelCommand {
	SET_ITEM_CREATE_MODE_CLASS
}
