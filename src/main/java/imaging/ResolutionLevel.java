package imaging;

/** Size of a rendered panorama (two pixels wide for each pixel high). */
public enum ResolutionLevel {
	_1K(1024),
	_2K(2048),
	_4K(4096),
	_8K(8192);

	public static final ResolutionLevel defaultDim = _2K;

	private final int width;

	ResolutionLevel(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return width / 2;
	}

	/** The label shown for the level, as in {@link #labels()}. */
	public String getLabel() {
		return name().substring(1);
	}

	/** The labels shown for the levels, in the order of {@link #values()}. */
	public static String[] labels() {
		ResolutionLevel[] levels = values();
		String[] labels = new String[levels.length];
		for (int i = 0; i < levels.length; i++) {
			labels[i] = levels[i].name().substring(1);
		}
		return labels;
	}
}
