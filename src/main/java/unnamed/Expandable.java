package unnamed;

/** A menu entry that can show its sub-entries. */
public interface Expandable {
	/**
	 * True shows the entry's sub-entries and false hides them again.
	 */
	void setExpanded(boolean expanded);
}
