package unnamed;

/** The kinds of change of a shape's values. */
public enum ChangeType {
	FULL_LIST, STRUCTURE_MODIFIED, SELECT_INDEX
}
