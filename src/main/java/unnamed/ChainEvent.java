package unnamed;

/** The progress of a task chain: the attributes (progress, current task) at the time of the event. */
public class ChainEvent {

	private final Settings attributes;

	public ChainEvent(Settings attributes) {
		this.attributes = attributes;
	}

	public Settings getAttributes() {
		return attributes;
	}

	public Settings getSettings() {
		return attributes;
	}

	public Settings getProperties() {
		return attributes;
	}
}
