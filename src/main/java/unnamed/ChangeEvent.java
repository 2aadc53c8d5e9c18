package unnamed;

/** A change of a shape's values: its kind and what changed (the new list of points, or the index selected). */
public class ChangeEvent {

	private final ChangeType type;
	private final Object payload;

	public ChangeEvent(ChangeType type, Object payload) {
		this.type = type;
		this.payload = payload;
	}

	public ChangeType getType() {
		return type;
	}


	/** The index selected; -1 if the change carries none. */
	public int getIndex() {
		return payload instanceof Number ? ((Number) payload).intValue() : -1;
	}
}
