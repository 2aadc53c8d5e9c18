package imaging;

import javax.imageio.ImageIO;

import media.ImageStore;

/** The shared image and file services, and the factory of texture layers. */
public final class Bindings {

	public static final Bindings INSTANCE = new Bindings();
	public static final Bindings textures = INSTANCE;

	public static final ImageStore loader = ImageStore.INSTANCE;
	public static final ImageStore images = ImageStore.INSTANCE;
	public static final ImageStore factory = ImageStore.INSTANCE;
	public static final ImageStore shared = ImageStore.INSTANCE;

	public static final FileSystemProvider fileEntries = new FileSystemProvider();
	public static final FileSystemProvider fileLoader = fileEntries;

	private Bindings() {
	}

	/** Makes the image readers of the class path known and reads images without disk cache. */
	public static void initialize() {
		ImageIO.scanForPlugins();
		ImageIO.setUseCache(false);
	}

	public LayerTask create(LayerSpec spec) {
		return new LayerTask(spec);
	}

	/** A layer showing the whole range of an image. */
	public LayerTask create(ImageConverter source) {
		return create(LayerSpec.of(factory.lookup(source), ImageRange.ANY));
	}

	/** Starts reading an image that a layer will show. */
	public void prepare(ComparisonResult image) {
		image.loadImage();
	}
}
