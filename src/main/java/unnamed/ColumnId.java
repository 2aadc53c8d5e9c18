package unnamed;

/** The shown columns of the file table; each sits at its place among the table's item columns. */
public enum ColumnId {
	selectionColumn, stateColumn, fileNameColumn, nameColumn, originColumn, dateColumn;

	public int getIndex() {
		return ItemColumn.valueOf(name()).index();
	}
}
