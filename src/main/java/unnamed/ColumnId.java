package unnamed;

/** The columns of the file table, in their order. */
public enum ColumnId {
	selectionColumn, stateColumn, fileNameColumn, nameColumn, originColumn, dateColumn;

	public int getIndex() {
		return ordinal();
	}
}
