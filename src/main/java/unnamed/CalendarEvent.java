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

	public CalendarEvent(Entity2 item, Element4 document) {
		this.item = item;
		this.document = document;
	}

	public List<Object> getRecords() {
		return records;
	}

	public Entity2 getItem() {
		return item;
	}

	public void setItem(Entity2 item) {
		this.item = item;
	}

	public Element4 getDocument() {
		return document;
	}

	public void setDocument(Element4 document) {
		this.document = document;
	}

	@Override
	public String toString() {
		return item != null ? item.getDisplayName() : "";
	}
}
