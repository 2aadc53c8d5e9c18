package unnamed;

/** The range of entries a render covers: from start (included) to limit (excluded). */
public class RenderOptions {
	private final int start;
	private final int limit;

	public RenderOptions(int start, int limit) {
		this.start = start;
		this.limit = limit;
	}

	public int getStart() {
		return start;
	}


	public int size() {
		return Math.max(0, limit - start);
	}

}
