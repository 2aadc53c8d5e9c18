package unnamed;

/** The texture of an item's image: how wide the image is in scene units. */
public class TextureInfo {
	/** The width the image covers, in scene units. */
	public double b;

	public TextureInfo(double width) {
		this.b = width;
	}
}
