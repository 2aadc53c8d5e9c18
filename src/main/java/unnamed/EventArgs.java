package unnamed;

/** A command sent to the views, addressed to the one showing {@code target}. */
public class EventArgs {

	private final Object target;

	public EventArgs(Object target) {
		this.target = target;
	}

	public Object getTarget() {
		return target;
	}
}
