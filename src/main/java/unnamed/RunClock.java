package unnamed;

/** The clock of a run: when it started and, for a snapshot, when the snapshot was taken. */
public class RunClock {

	private final long start;
	private final long stop;

	/** A running clock started at the given time (milliseconds since the epoch). */
	public RunClock(long start) {
		this(start, -1L);
	}

	private RunClock(long start, long stop) {
		this.start = start;
		this.stop = stop;
	}


	/** Milliseconds since the start: up to now, or up to the snapshot's time. */
	public long elapsedMillis() {
		return (stop < 0 ? System.currentTimeMillis() : stop) - start;
	}

	/** A clock stopped now, at the time this one shows. */
	public RunClock snapshot() {
		return new RunClock(start, stop < 0 ? System.currentTimeMillis() : stop);
	}
}
