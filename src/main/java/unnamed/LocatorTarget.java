package unnamed;

import java.nio.file.Path;

/** The place a locator points to: the source of the element's data; unset until it is bound. */
public class LocatorTarget {
	private Path path;

	public LocatorTarget(Path path) {
		this.path = path;
	}

	public Path get() {
		return path;
	}

	public boolean isSet() {
		return path != null;
	}

	/** Points the locator to the path. */
	public void bind(Path path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return String.valueOf(path);
	}
}
