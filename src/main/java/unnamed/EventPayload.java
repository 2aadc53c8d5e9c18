package unnamed;

/** An event sent by an {@link EventSource} to its listeners. */
public class EventPayload {

	private final EventType type;
	private final EventSource source;
	private final Settings settings;
	private EventSource target;
	private boolean stopped;

	public EventPayload(EventType type, EventSource source) {
		this(type, source, null);
	}

	public EventPayload(EventType type, EventSource source, Settings settings) {
		this.type = type;
		this.source = source;
		this.settings = settings;
		this.target = source;
	}

	public EventType getType() {
		return type;
	}




	public void setTarget(EventSource target) {
		this.target = target;
	}


	public boolean isStopped() {
		return stopped;
	}

	/** Makes the event deliverable again. */
	public void reset() {
		this.stopped = false;
	}
}
