package unnamed;

/** What an item event reports about the item. */
public enum ItemTarget {
	DETECTION_FINISHED
}
