package unnamed;

/** The categories of findings of a validation, with the titles of their report sections. */
public enum CheckKind {
	EQUIPMENTCHECK_DUPLICATED("Duplicated equipment"),
	FILECHECK_HEADER("File header"),
	LINECHECK_COORDINATES("Coordinates"),
	LINECHECK_STATE_DELETE_WITH_EQUIPMENT("Deleted with equipment"),
	LINECHECK_STATE_DONE_WITHOUT_EQUIPMENT("Done without equipment"),
	LINECHECK_STATE_DONE_WITH_TWO_EQUIPMENT("Done with two equipments"),
	LINECHECK_STATE_MISSING("Missing state"),
	LINECHECK_STATION_NAME("Station name"),
	LOCATORCHECK_NOT_FOUND("Locator not found"),
	RF_ALREADY_EXISTS_IN_DE("Already exists");

	private final String title;

	CheckKind(String title) {
		this.title = title;
	}

	public String title() {
		return title;
	}
}
