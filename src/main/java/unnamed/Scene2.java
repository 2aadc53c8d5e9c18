package unnamed;

import geometry.Bounds;
import geometry.Dimensions;
import geometry.Point2;

import imaging.ImageSlot;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A scene to cut into tiles: its source image, where it goes, how it is oriented and rendered (rotation, zoom,
 * quality), its label and naming, and the slots of the renderers waiting for its images.
 */
public class Scene2 {

	/** How the output of a scene is named: a descriptor file and the folder of its tiles (Deep Zoom layout). */
	public interface Naming {
		String fileName(String name, boolean descriptor);
	}

	public static final Naming NAMING = (name, descriptor) -> descriptor ? name + ".dzi" : name + "_files";

	private final int pageIndex;
	private final String name;
	private final FileState state;
	private final Path sourcePath;
	private final Path scenePath;
	private String title;
	/** The image source the scene is rendered from: that of the render task that made it. */
	ImageSource imageSource;
	private ImagePipeline pipeline;
	private Filter filter;
	private Bounds bounds;
	private boolean tiled;
	private int rotation;
	private int zoom = 1;
	private int quality = 255;
	private String label = "";
	private TypedValue pattern;
	private Date timestamp;
	private String baseName;
	private boolean modified;
	private Dimensions origin = new Dimensions();
	private Point2 size = new Point2();
	private DetailLevel detailLevel = DetailLevel.MEDIUM;
	private final Settings parameters = new Settings();
	private final Map<String, Object> properties = new LinkedHashMap<>();
	private final List<ImageSlot<BufferedImage>> slots = new CopyOnWriteArrayList<>();

	public Scene2(int pageIndex, String name, FileState state, Path sourcePath, Path scenePath) {
		this.pageIndex = pageIndex;
		this.name = name;
		this.state = state;
		this.sourcePath = sourcePath;
		this.scenePath = scenePath;
	}

	/** The title shown for the scene: its title, or its name when it has none. */
	public static String titleOf(Scene2 scene) {
		if (scene == null) return "";
		return scene.title != null && !scene.title.isEmpty() ? scene.title : scene.name;
	}

	public int getPageIndex() { return pageIndex; }
	public String getName() { return name; }
	public FileState getState() { return state; }
	public Path getSourcePath() { return sourcePath; }
	public Path getScenePath() { return scenePath; }

	public String getTitle() { return titleOf(this); }

	public ImageSource getImageSource() { return imageSource; }

	/** The scene's images by format, kept beside its source file under the scene's name. */
	public ImagePipeline getPipeline() {
		if (pipeline == null && sourcePath != null) pipeline = new ImagePipeline(sourcePath.toAbsolutePath().getParent(), name);
		return pipeline;
	}

	public void setFilter(Filter filter) { this.filter = filter; modified = true; }

	public void setBounds(Bounds bounds) { this.bounds = bounds; modified = true; }

	public void setTiled(boolean tiled) { this.tiled = tiled; modified = true; }

	public void setRotation(int rotation) { this.rotation = rotation; modified = true; }

	public void setZoom(int zoom) { this.zoom = zoom; modified = true; }

	public void setQuality(int quality) { this.quality = quality; modified = true; }

	public void setLabel(String label) { this.label = label; modified = true; }

	public void setPattern(TypedValue pattern) { this.pattern = pattern; modified = true; }

	public void setTimestamp(Date timestamp) { this.timestamp = timestamp; modified = true; }

	public void setBaseName(String baseName) { this.baseName = baseName; modified = true; }

	public Map<String, Object> getProperties() { return properties; }

	public void setModified(boolean modified) { this.modified = modified; }

	public Dimensions getOrigin() { return origin; }

	/** Width and height of the scene's image, in pixels. */
	public Point2 getSize() { return size; }
	public void setSize(Point2 size) { this.size = size; }

	public DetailLevel getDetailLevel() { return detailLevel; }

	public Settings getParameters() { return parameters; }

	/** Registers a renderer's slot: the scene's images stay loaded while a slot is ready. */
	public void attach(ImageSlot<BufferedImage> slot) {
		if (!slots.contains(slot)) slots.add(slot);
	}

	public void detach(ImageSlot<BufferedImage> slot) {
		slots.remove(slot);
	}


	/** Bytes of the source image for the formats: the source file holds every format, so its size counts for each. */
	public long sizeOf(ImageFormat2[] formats) {
		if (sourcePath == null || !Files.exists(sourcePath)) return 0L;
		try {
			return Files.size(sourcePath) * formats.length;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Side of a tile in pixels (Deep Zoom default). */
	public static final int TILE_SIZE = 256;

	/**
	 * Renders the tiles of the tile's range (tile indices, row by row over the source image) as PNG and returns
	 * their size in bytes.
	 */
	public long renderTile(Tile2 tile) {
		if (sourcePath == null || !Files.exists(sourcePath)) return 0L;
		try {
			BufferedImage image = javax.imageio.ImageIO.read(sourcePath.toFile());
			if (image == null) return 0L;
			int columns = (image.getWidth() + TILE_SIZE - 1) / TILE_SIZE;
			int rows = (image.getHeight() + TILE_SIZE - 1) / TILE_SIZE;
			long bytes = 0L;
			for (int i = (int) Math.ceil(tile.getStart()); i < tile.getEnd() && i < columns * rows; i++) {
				int x = (i % columns) * TILE_SIZE;
				int y = (i / columns) * TILE_SIZE;
				BufferedImage part = image.getSubimage(x, y, Math.min(TILE_SIZE, image.getWidth() - x), Math.min(TILE_SIZE, image.getHeight() - y));
				java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
				javax.imageio.ImageIO.write(part, "png", out);
				bytes += out.size();
			}
			return bytes;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public String toString() {
		return titleOf(this) + " [" + pageIndex + "]";
	}
}
