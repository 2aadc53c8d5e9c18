package unnamed;

/** What a filter of the filter bar compares the typed text with. */
public enum FilterType {
	NAME, TEXT, NUMBER, DATE;
}
