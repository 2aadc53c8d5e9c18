package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/** Common path values. */
public final class PathConstants {
	/** The empty path: no file chosen yet. */
	public static final Path EMPTY = Paths.get("");

	private PathConstants() {
	}
}
