package unnamed;

/** How a filter of the filter bar compares a value with the typed text. */
public enum FilterOperator {
	EQUALS, NOT_EQUALS, CONTAINS, STARTS_WITH, ENDS_WITH, LESS, GREATER;
}
