package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The names of the tiles of a conversion run, in the order they were registered; kept in a file of the output folder. */
public class TileIndex {

	/** The file of the output folder that lists the tiles. */
	public static final String FILE_NAME = "tiles.txt";

	private final Config config;
	private final List<String> names = new ArrayList<>();

	/** The index of the run's tiles; with load, the tiles listed in the output folder are read at once. */
	public TileIndex(Config config, boolean load) {
		this.config = config;
		if (load && config != null && config.outputDir != null) {
			load(config.outputDir);
		}
	}


	/** Registers the tile (once). */
	public synchronized void add(String name) {
		if (!names.contains(name)) {
			names.add(name);
		}
	}

	/** The place of the tile in the index, -1 when it is not registered. */
	public synchronized int indexOf(String name) {
		return names.indexOf(name);
	}

	public synchronized int size() {
		return names.size();
	}

	/** Adds the tiles listed in the folder's index file, when there is one. */
	public synchronized void load(Path folder) {
		Path file = folder.resolve(FILE_NAME);
		if (!Files.isRegularFile(file)) {
			return;
		}
		try {
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				if (!line.isBlank()) {
					add(line.trim());
				}
			}
		} catch (IOException e) {
			Log.logger.error(file + ": " + e.getMessage());
		}
	}

}
