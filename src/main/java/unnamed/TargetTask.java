package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Copies the folder of a finished store to the target folder, telling the copied share (0 to 1) as it goes. */
public class TargetTask {
	private final Loader<?> loader;
	private final Path target;
	private volatile float progress;
	private volatile long startTime;

	public TargetTask(Loader<?> loader, Path target) {
		this.loader = loader;
		this.target = target;
	}

	/** The folder the store was written to. */
	private Path sourceFolder() {
		File file = loader.outputFile().getAbsoluteFile();
		return file.isDirectory() ? file.toPath() : file.getParentFile().toPath();
	}

	public void run(Consumer<Float> progressConsumer, Consumer<String> logConsumer) {
		startTime = System.currentTimeMillis();
		progress = 0f;
		Path source = sourceFolder();
		try (Stream<Path> walk = Files.walk(source)) {
			List<Path> files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
			long total = 0;
			for (Path f : files) {
				total += Files.size(f);
			}
			long copied = 0;
			for (Path f : files) {
				Path dest = target.resolve(source.relativize(f).toString());
				Files.createDirectories(dest.getParent());
				Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
				copied += Files.size(f);
				progress = total > 0 ? (float) copied / total : 1f;
				progressConsumer.accept(progress);
				logConsumer.accept(dest.toString());
			}
			progress = 1f;
			progressConsumer.accept(progress);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public float getProgress() {
		return progress;
	}

	public long getStartTime() {
		return startTime;
	}
}
