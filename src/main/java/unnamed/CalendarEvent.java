package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An event of the workspace's calendar: the item it shows, the document it belongs to and the records it holds. */
public class CalendarEvent {

	private final List<Object> records = new ArrayList<>();
	private Entity2 item;
	private Element4 document;

	public CalendarEvent() {
	}


	public List<Object> getRecords() {
		return records;
	}

	public Entity2 getItem() {
		return item;
	}


	public Element4 getDocument() {
		return document;
	}


	@Override
	public String toString() {
		return item != null ? item.getDisplayName() : "";
	}
}
