package imaging;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Objects;

import javax.imageio.ImageIO;

/** Where an image comes from: a resource file, or an image in memory. Equal sources give equal keys. */
public final class ImageConverter {

	private final ResourceFile file;
	private final BufferedImage image;

	private ImageConverter(ResourceFile file, BufferedImage image) {
		this.file = file;
		this.image = image;
	}

	public static ImageConverter of(FileType type, Path path) {
		return new ImageConverter(ResourceFile.of(type, path), null);
	}

	public static ImageConverter convert(BufferedImage image) {
		return new ImageConverter(null, Objects.requireNonNull(image));
	}


	/** Reads the image. */
	public BufferedImage read() throws IOException {
		if (image != null) {
			return image;
		}
		try (InputStream in = file.open()) {
			BufferedImage read = ImageIO.read(in);
			if (read == null) {
				throw new IOException("No image reader for " + file);
			}
			return read;
		}
	}

	/** The image as a lazily read result. */
	public ComparisonResult toResult() {
		if (image != null) {
			return ComparisonResult.of(image);
		}
		return new ComparisonResult(file.isLocal() ? file.toLocalPath() : null, this::read);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ImageConverter)) {
			return false;
		}
		ImageConverter other = (ImageConverter) o;
		return image != null ? image == other.image : file.equals(other.file);
	}

	@Override
	public int hashCode() {
		return image != null ? System.identityHashCode(image) : file.hashCode();
	}

	@Override
	public String toString() {
		return image != null ? "image in memory" : file.toString();
	}
}
