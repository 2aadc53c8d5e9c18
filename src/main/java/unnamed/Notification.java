package unnamed;

/**
 * A notification of the application's views: what kind of change happened, the item it concerns, and for a change
 * the old and new value (for a selection: the item added to it and the item removed from it).
 */
public class Notification {
	private final EventType type;
	private final Object item;
	private final Object oldValue;
	private final Object newValue;


	public Notification(EventType type, Object item, Object oldValue, Object newValue) {
		this.type = type;
		this.item = item;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public EventType getType() {
		return type;
	}

	public EventType getEventType() {
		return type;
	}

	public EventType getKind() {
		return type;
	}

	public Object getItem() {
		return item;
	}

	public Object getContent() {
		return item;
	}

	public Object getPayload() {
		return item;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}

	/** The value that came with the change (the new value), if any. */
	public Object getAdded() {
		return newValue;
	}

	/** The value the change replaced (the old value), if any. */
	public Object getRemoved() {
		return oldValue;
	}
}
