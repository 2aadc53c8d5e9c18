package unnamed;

/** Follows the loading of a view: started, advanced in percent, finished; the view fades with the given transition. */
public class ProgressListener {
	private final AudioDevice view;
	private final Transition transition;
	private final int durationMs;
	private final boolean waitForLoad;
	private volatile float progress;
	private volatile boolean running;
	private long startTime;

	public ProgressListener(AudioDevice view, Transition transition, int durationMs, boolean waitForLoad) {
		this.view = view;
		this.transition = transition;
		this.durationMs = durationMs;
		this.waitForLoad = waitForLoad;
	}

	public void start() {
		startTime = System.currentTimeMillis();
		progress = 0f;
		running = true;
	}

	public void setProgress(float percent) {
		progress = Math.max(0f, Math.min(100f, percent));
	}

	public void finish() {
		progress = 100f;
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	/** Share of the transition done (0 to 1): the loading progress, or the elapsed time when not waiting for the load. */
	public float getFraction() {
		if (!running) {
			return 1f;
		}
		if (waitForLoad || durationMs <= 0) {
			return progress / 100f;
		}
		return Math.min(1f, (System.currentTimeMillis() - startTime) / (float) durationMs);
	}

}
