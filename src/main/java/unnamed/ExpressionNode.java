package unnamed;

/** A node of a section group's tree: one time span of the group. */
public class ExpressionNode implements Buildable {

	private final SectionGroup group;
	private final TimeSpan timeSpan;

	public ExpressionNode(SectionGroup group, TimeSpan timeSpan) {
		this.group = group;
		this.timeSpan = timeSpan;
	}


	public TimeSpan getTimeSpan() {
		return timeSpan;
	}

	@Override
	public String toString() {
		return String.valueOf(timeSpan);
	}
}
