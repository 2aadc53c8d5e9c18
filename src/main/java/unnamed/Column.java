package unnamed;

/** The columns of the page file table, in their order, with their headers and value classes. */
public enum Column {
	FILETYPE("Type", FileState.class),
	FILEPATH("Path", String.class),
	FILENAME("Name", String.class),
	FILEEXT("Extension", String.class),
	ID("Id", Integer.class),
	OUTPUTNAME("Output name", String.class),
	POSITION("Position", String.class),
	STATUS("Status", Integer.class),
	STATE("State", Integer.class),
	COMMENT("Comment", String.class);

	private final String label;
	private final Class<?> valueClass;

	Column(String label, Class<?> valueClass) {
		this.label = label;
		this.valueClass = valueClass;
	}

	public int getIndex() {
		return ordinal();
	}

	public int index() {
		return ordinal();
	}

	public String getLabel() {
		return label;
	}

	public Class<?> getValueClass() {
		return valueClass;
	}
}
