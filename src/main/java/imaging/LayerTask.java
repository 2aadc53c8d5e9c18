package imaging;

import java.awt.image.BufferedImage;
import java.util.concurrent.CompletableFuture;

import org.jogamp.java3d.Texture;
import org.jogamp.java3d.utils.image.TextureLoader;

/** Turns the image of a layer into a Java 3D texture once the image is read. */
public class LayerTask {

	private static final LayerTask EMPTY = new LayerTask(null);

	private final LayerSpec spec;
	private Texture texture;

	public LayerTask(LayerSpec spec) {
		this.spec = spec;
	}

	/** A layer without image: its texture is null. */
	public static LayerTask empty() {
		return EMPTY;
	}


	/** Reads the image in the background and completes with its texture (null without image). */
	public CompletableFuture<Texture> load() {
		if (spec == null) {
			return CompletableFuture.completedFuture(null);
		}
		return spec.getImage().loadImage().thenApply(image -> image == null ? null : getTexture());
	}

	/** The texture, made from the image once it is read; null before. */
	public synchronized Texture getTexture() {
		if (texture == null && spec != null && spec.getImage().isLoaded()) {
			BufferedImage image = spec.getImage().getImage();
			if (image != null) {
				texture = new TextureLoader(image, TextureLoader.GENERATE_MIPMAP).getTexture();
			}
		}
		return texture;
	}
}
