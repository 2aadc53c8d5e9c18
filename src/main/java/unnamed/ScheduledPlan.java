package unnamed;

/** A planned update of an element (an entity or every entity of a document), run in the background when activated. */
public class ScheduledPlan extends ProgressWorker {

	private final Object owner;
	private final Element2 target;
	private final float x;
	private final double y;
	private final double width;

	public ScheduledPlan(Object owner, Element2 target, float x, double y, double width) {
		this.owner = owner;
		this.target = target;
		this.x = x;
		this.y = y;
		this.width = width;
	}



	/** Starts the update in the background. */
	public void activate() {
		execute();
	}

	@Override
	public Integer doInBackground() {
		super.doInBackground();
		EntityUpdater.update(target, x, y, width, this, 100f, true);
		setPercent(100);
		return 0;
	}
}
