package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Writes the result of each checked folder to the index file, one line per folder. */
public class MapWriter {

	private final File target;

	public MapWriter(File target) {
		this.target = target;
	}

	public void write(Map<File, Boolean> results) {
		try (PrintWriter out = new PrintWriter(target, StandardCharsets.UTF_8)) {
			for (Map.Entry<File, Boolean> entry : results.entrySet()) {
				out.println(entry.getKey().getAbsolutePath() + ";" + entry.getValue());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
