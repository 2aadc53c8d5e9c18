package unnamed;

/** How an inserted item shows in the tree: visible, locked and expanded. */
public class InsertOptions {
	private final boolean visible;
	private final boolean locked;
	private final boolean expanded;

	public InsertOptions(boolean visible, boolean locked, boolean expanded) {
		this.visible = visible;
		this.locked = locked;
		this.expanded = expanded;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isExpanded() {
		return expanded;
	}
}
