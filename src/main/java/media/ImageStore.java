package media;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import imaging.ComparisonResult;
import imaging.FileType;
import imaging.ImageConverter;

/** The images read so far, each kept once by its source. */
public final class ImageStore {

	public static final ImageStore INSTANCE = new ImageStore();

	private final Map<ImageConverter, ComparisonResult> images = new ConcurrentHashMap<>();

	/** The image of a source, not read yet if it was not asked for before. */
	public ComparisonResult lookup(ImageConverter source) {
		return images.computeIfAbsent(source, ImageConverter::toResult);
	}

	/** The image of a source, read now. */
	public ComparisonResult load(ImageConverter source) {
		ComparisonResult result = lookup(source);
		result.compute();
		return result;
	}

	/** The image of a file, read now. */
	public ComparisonResult load(Path path) {
		return load(ImageConverter.of(FileType.GENERIC, path));
	}

	/** An image made in memory (not kept in the store). */
	public ComparisonResult create(BufferedImage image) {
		return ComparisonResult.of(image);
	}

	/** Forgets all images. */
	public void reset() {
		images.clear();
	}
}
