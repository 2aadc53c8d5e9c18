package unnamed;

/** How an item is opened. */
public enum OpenMode {
	DEFAULT
}
