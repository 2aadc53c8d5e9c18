package imaging;

import java.util.Objects;

/** What a texture layer shows: an image and the range of its values. */
public final class LayerSpec {

	private final ComparisonResult image;
	private final ImageRange range;

	private LayerSpec(ComparisonResult image, ImageRange range) {
		this.image = Objects.requireNonNull(image);
		this.range = Objects.requireNonNull(range);
	}

	public static LayerSpec of(ComparisonResult image, ImageRange range) {
		return new LayerSpec(image, range);
	}

	public ComparisonResult getImage() {
		return image;
	}

}
