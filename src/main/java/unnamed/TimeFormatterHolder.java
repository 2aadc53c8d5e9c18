package unnamed;

/** The calendar's zoom state: the entry selected when the view was zoomed to it. */
public class TimeFormatterHolder {
	public Entry3 selected;

	public TimeFormatterHolder() {
	}

}
