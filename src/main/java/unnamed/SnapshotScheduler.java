package unnamed;

/** Takes a snapshot of a view a while after it last changed: each request moves the snapshot later. */
public class SnapshotScheduler {

	private final Filter2 context;
	private final ViewSettings settings;
	private final Runnable task = this::takeSnapshot;
	private volatile AudioDevice.Snapshot last;

	public SnapshotScheduler(Filter2 context, ViewSettings settings) {
		this.context = context;
		this.settings = settings;
	}

	/** Asks for a snapshot after the delay of the settings (none while snapshots are off). */
	public void schedule() {
		if (settings != null && !settings.isSnapshotsEnabled()) {
			return;
		}
		Scheduler.schedule(task, settings != null ? settings.getSnapshotDelay() : 500L);
	}


	private void takeSnapshot() {
		AudioDevice view = context != null ? context.getView() : null;
		if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
			last = view.getSnapshot();
		}
	}

}
