package unnamed;

/** An event of a page's document; the payload is the node it concerns. */
public class PageEvent {
	private final Object payload;

	public PageEvent(Object payload) {
		this.payload = payload;
	}

	public Object getPayload() {
		return payload;
	}
}
