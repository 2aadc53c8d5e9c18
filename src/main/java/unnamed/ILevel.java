package unnamed;

/** A step of a progress level: the part from start to end percent of its parent, with its tracker. */
public class ILevel {
	private final float start;
	private final float end;
	private final int steps;
	private ProgressTracker tracker;

	public ILevel(float start, float end) {
		this(start, end, 1);
	}

	/** @param steps how many sub-steps the part is split into */
	public ILevel(float start, float end, int steps) {
		this.start = start;
		this.end = end;
		this.steps = steps;
	}





	public ProgressTracker getTracker() {
		return tracker;
	}

}
