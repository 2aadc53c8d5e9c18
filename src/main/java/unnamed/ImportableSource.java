package unnamed;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

/** The source a model document imports its geometry from: a graph store file, read by its loader. */
public class ImportableSource extends Flags2 {

	private final Project project;
	private final Path path;
	private final String title;
	private final String format;
	private Loader<Graph> meshes;
	private volatile Graph geometry;

	/** The source of the store file; it is read at once if {@code load}, else on {@link #load(Consumer)}. */
	public ImportableSource(Project project, Path path, String title, String format, boolean load) {
		this.project = project;
		this.path = path;
		this.title = title;
		this.format = format;
		this.meshes = new Loader<>(Graph.class, path);
		if (load) {
			load(null);
		}
	}

	/** The bounds of the scans of the files together; an empty filter when none gives bounds. */
	public static DataFilter filterFor(List<Diagnostics> files) {
		DataFilter filter = new DataFilter();
		if (files != null) {
			for (Diagnostics file : files) {
				filter.union(file.getBounds());
			}
		}
		return filter;
	}





	/** Reads the geometry from the store; the progress consumer, when given, hears 0 at the start and 1 at the end. */
	public synchronized void load(Consumer<Float> progress) {
		if (progress != null) progress.accept(0f);
		if (meshes == null) meshes = new Loader<>(Graph.class, path);
		geometry = meshes.load();
		if (progress != null) progress.accept(1f);
	}

	public boolean isReady() {
		return geometry != null;
	}

	public Graph getGeometry() {
		return geometry;
	}

	public Loader<Graph> getMeshes() {
		return meshes;
	}

	/**
	 * Reads the store for the entries (again, unless appending to what was read), reporting the reading to the worker;
	 * the answer gives the number of groups read from the offset on ("count"; 0 without entries) and the data read
	 * ("data").
	 */
	public Settings importEntries(List<ImportEntry> entries, boolean append, int offset, Path file, ProgressWorker worker,
			ColorMap target, imaging.PointQuality quality, ExportOptions options) {
		if (!append) {
			reset();
		}
		load(p -> {
			if (worker != null) worker.updateProgress(Math.round(p * 100));
		});
		long count = geometry == null || entries == null || entries.isEmpty() ? 0
				: Math.max(0, geometry.getNodeCount() - offset);
		Settings result = new Settings();
		result.putValue("count", (int) count);
		result.putValue("data", new LoadData());
		return result;
	}

	/** Forgets the geometry read; the next load reads the store again. */
	public synchronized void reset() {
		geometry = null;
		if (meshes != null) meshes.release();
	}
}
