package unnamed;

/**
 * One tile of a render job: the part of the job between two values of its range, rendered with the job's
 * parameters. Its size is the size the job gives when it renders the tile, or an estimate before that.
 */
public class Tile2 {
	public static final int DEFAULT_MODE = 0;

	private final Scene2 job;
	private final TileContext context;
	private final Settings parameters;
	private final double start;
	private final double end;
	private final int mode;
	private volatile long bytes;
	private volatile boolean computed;

	public Tile2(Scene2 job, TileContext context, Settings parameters, double start, double end, int mode) {
		this.job = job;
		this.context = context;
		this.parameters = parameters;
		this.start = start;
		this.end = end;
		this.mode = mode;
		if (context != null) {
			context.add(this);
		}
	}

	/** Has the job render the tile; the tile then has its real size. */
	public void compute() {
		bytes = job.renderTile(this);
		computed = true;
	}

	/** Gives the tile an estimated size, when it cannot be rendered. */
	public void estimate(long size) {
		if (!computed) {
			bytes = size;
		}
	}

	public long byteSize() {
		return bytes;
	}

	public boolean isComputed() {
		return computed;
	}




	public double getStart() {
		return start;
	}

	public double getEnd() {
		return end;
	}

}
