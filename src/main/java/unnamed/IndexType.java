package unnamed;

/** How the input files of a point cloud job are indexed. */
public enum IndexType {
	LOCATORS,
	E57,
	PTS;

	/**
	 * The inputs of the run: the sources the settings list for E57, else the files below the input path (for PTS the
	 * .pts files).
	 */
	public java.util.List<InputSource> listInputs(PointCloudPipeline pipeline, Config config) {
		java.util.List<InputSource> result = new java.util.ArrayList<>();
		// E57 takes the configured sources and ignores the input path.
		if (this == E57) {
			if (config.sources != null) result.addAll(config.sources);
			return result;
		}
		if (config.inputPath == null || !java.nio.file.Files.exists(config.inputPath)) return result;
		try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(config.inputPath)) {
			// LOCATORS takes every regular file. PTS matches the extension in any case. Sorting by
			// path keeps the order of inputs the same from run to run.
			files.filter(java.nio.file.Files::isRegularFile)
					.filter(p -> this != PTS || p.getFileName().toString().toLowerCase().endsWith(".pts"))
					.sorted()
					.forEach(p -> result.add(new InputSource(p.toFile())));
		} catch (java.io.IOException | java.io.UncheckedIOException e) {
			Log.logger.error(config.inputPath + ": " + e.getMessage());
		}
		return result;
	}

	/** The box around the points of the inputs that the settings' filter keeps. */
	public DataFilter computeBounds(java.util.List<InputSource> inputs, Config config) {
		DataFilter bounds = new DataFilter();
		for (InputSource input : inputs) {
			java.util.Iterator<Entry> it = input.entries(1);
			while (it.hasNext()) {
				Entry e = it.next();
				// A null filter keeps every entry.
				if (config.filter == null || config.filter.test(e)) bounds.add(e.getX(), e.getY(), e.getZ());
			}
		}
		return bounds;
	}
}
