package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;

/** A file found by a scan, with the parts of its name in its settings: "name", "baseName" and "extension". */
public class FileEntry {
	public static final String NAME = "name";
	public static final String BASE_NAME = "baseName";
	public static final String EXTENSION = "extension";

	private final Path path;
	private final Settings settings = new Settings();

	public FileEntry(Path path) {
		this.path = path;
		// getFileName is null for a root path, so the name, base name and extension are then all
		// empty.
		String name = path.getFileName() == null ? "" : path.getFileName().toString();
		settings.put(NAME, name);
		// Only the last dot splits the name. For example, "a.tar.gz" gives base "a.tar" and
		// extension "gz"; a name without a dot gives an empty extension.
		settings.put(BASE_NAME, FilenameUtils.getBaseName(name));
		settings.put(EXTENSION, FilenameUtils.getExtension(name));
	}

	public Path getPath() {
		return path;
	}


	public Settings getSettings() {
		return settings;
	}

	/** The files below the folder (or the file itself), in name order; empty when there are none. */
	public static List<FileEntry> scan(Path path) {
		List<FileEntry> entries = new ArrayList<>();
		// A null or missing path yields an empty list, not an error.
		if (path == null || !Files.exists(path))
			return entries;
		if (!Files.isDirectory(path)) {
			entries.add(new FileEntry(path));
			return entries;
		}
		try (Stream<Path> walk = Files.walk(path)) {
			// The walk descends into every subfolder and keeps only regular files. Sorting is by
			// whole path, so folders group their files.
			for (Path p : walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
				entries.add(new FileEntry(p));
		} catch (IOException | UncheckedIOException e) {
			Log.logger.error(Log.format(e));
		}
		return entries;
	}
}
