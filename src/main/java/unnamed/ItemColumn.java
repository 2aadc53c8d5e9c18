package unnamed;

/** The columns of the items table, in model order. */
public enum ItemColumn {
	selectionColumn,
	stateColumn,
	idColumn,
	fileNameColumn,
	nameColumn,
	originColumn,
	originUserColumn,
	dateColumn,
	chargeColumn,
	projectNameColumn,
	projectIdColumn,
	importedIdColumn,
	filteredColumn,
	ignoredColumn;

	/** The model index of the column. */
	public int index() {
		return ordinal();
	}
}
