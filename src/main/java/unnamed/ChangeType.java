package unnamed;

public enum ChangeType {
	FULL_LIST,
	STRUCTURE_MODIFIED;
}
