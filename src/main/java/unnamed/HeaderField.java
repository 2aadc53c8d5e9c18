package unnamed;

/** The columns a checked file's header names, in their order. */
public enum HeaderField {
	path
}
