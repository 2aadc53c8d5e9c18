package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Creates and deletes folders. */
public final class FolderUtil {
	private FolderUtil() {
	}

	/** Deletes the folder (with its content when recursive); nothing happens if it does not exist. */
	public static void delete(Path folder, boolean recursive) throws IOException {
		if (!Files.exists(folder))
			return;
		if (!recursive) {
			// Files.delete fails on a folder that still has content, so non-recursive deletion
			// only works on an empty folder.
			Files.delete(folder);
			return;
		}
		List<Path> paths;
		// The walk stream is closed before anything is deleted.
		try (Stream<Path> walk = Files.walk(folder)) {
			// Reverse order puts each entry before its parent (a/b/c before a/b before a), so
			// every folder is already empty when it is deleted.
			paths = walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
		}
		for (Path p : paths)
			Files.delete(p);
	}

	/** Creates the folder and any missing parents; with {@code mustBeNew}, fails if it exists already. */
	public static void create(Path folder, boolean mustBeNew) throws IOException {
		if (mustBeNew) {
			Path parent = folder.getParent();
			if (parent != null)
				Files.createDirectories(parent);
			// createDirectory throws if the folder exists, and it creates no parents, hence the
			// step before it.
			Files.createDirectory(folder);
		} else
			Files.createDirectories(folder);
	}
}
