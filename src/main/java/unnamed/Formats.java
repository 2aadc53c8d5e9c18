package unnamed;

/** The columns of the option items table, in model order; and the flags of its editors (null until set). */
public enum Formats {
	activeColumn,
	idColumn,
	nameColumn,
	XColumn,
	YColumn,
	ZColumn,
	commentColumn,
	editModeColumn;

	private static volatile String[] flags;

	/** The model index of the column. */
	public int index() {
		return ordinal();
	}

	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(String[] value) {
		flags = value;
	}

	public static String[] getState() {
		return flags;
	}
}
