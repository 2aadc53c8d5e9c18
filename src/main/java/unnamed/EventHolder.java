package unnamed;

import java.util.ArrayList;

/** The calendar's selection: the event item chosen and the time spans it was drawn in. */
public class EventHolder {

	public EventItem item;
	public ArrayList<TimeSpan> spans;

	public EventHolder(EventItem item) {
		this.item = item;
	}
}
