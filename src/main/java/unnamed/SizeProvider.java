package unnamed;

/** A point format: how many bytes one point takes in a buffer, and how its files are laid out. */
public interface SizeProvider {

	/** How a point format's output is stored. */
	interface Layout {
		/** Name of the file holding the points. */
		String dataFileName();
	}

	int bytesPerPoint();

	Layout layout();
}
