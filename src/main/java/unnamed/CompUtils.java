package unnamed;

import java.nio.file.Path;

/** Tests on paths of the computer. */
public final class CompUtils {

	private CompUtils() {
	}

	/** A path whose volume cannot be read: none, without a root, or on a network share. */
	public static boolean isUnsupportedPath(Path path) {
		if (path == null || path.getRoot() == null)
			return true;
		String root = path.getRoot().toString();
		return root.startsWith("\\\\") || root.startsWith("//");
	}
}
