package unnamed;

import imaging.Bindings;
import imaging.ComparisonResult;
import imaging.ImageRange;
import imaging.LayerSpec;
import imaging.LayerTask;
import imaging.LoadMode;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * The image files of one scene, one per format, kept in the scene's folder under the scene's name. As the scene's
 * render target it also gives the cube faces of the panorama (name_FORMAT_FACE.png) and their tiles
 * (name_FORMAT_FACE_column_row.png), {@link #TILES_PER_SIDE} along each side of a face.
 */
public class ImagePipeline implements RenderTarget {

    /** The number of tiles along each side of a panorama face. */
    public static final int TILES_PER_SIDE = 4;

    private final Path folder;
    private final String name;
    private final Map<String, ComparisonResult> loaded = new HashMap<>();

    public ImagePipeline(Path folder, String name) {
        this.folder = folder;
        this.name = name;
    }

    /** The file of the image of the given format. */
    public Path getImagePath(ImageFormat2 format) {
        return folder.resolve(name + "_" + format + ".png");
    }

    public Path getPath(ImageFormat2 format) {
        return getImagePath(format);
    }

    /** The file of an image rendered in the given mode at the given size layout (of the format, when given). */
    public Path resolve(ImageFormat2 format, RenderMode mode, KeyType key) {
        StringBuilder sb = new StringBuilder(name);
        if (format != null) {
            sb.append('_').append(format);
        }
        sb.append('_').append(key.name());
        if (mode != null && mode != RenderMode.NORMAL) {
            sb.append('_').append(mode.name());
        }
        return folder.resolve(sb.append(".png").toString());
    }

    /** The image of the given format; preloaded in the background or read again as the mode asks. */
    public synchronized ComparisonResult load(ImageFormat2 format, LoadMode mode) {
        Path path = getImagePath(format);
        ComparisonResult result = loaded.computeIfAbsent(path.toString(), k -> ComparisonResult.ofFile(path));
        if (mode == LoadMode.RELOAD) {
            result.clear();
            result.loadImage();
        } else if (mode == LoadMode.PRELOAD) {
            result.loadImage();
        }
        return result;
    }

    /** The image of the given format, read when it is first computed. */
    public ComparisonResult open(ImageFormat2 format) {
        return load(format, LoadMode.NONE);
    }

    /** The image of the given format, whose width and height give its size. */
    public ComparisonResult getSize(ImageFormat2 format) {
        return load(format, LoadMode.NONE);
    }

    /**
     * The image made ready to be kept as the given format: in the format's colour mode (gray or colour). The
     * image of that format read before is dropped, as it is out of date.
     */
    public synchronized BufferedImage process(ImageFormat2 format, BufferedImage image) {
        loaded.remove(getImagePath(format).toString());
        return format.getColorMode() == ColorMode.GRAY ? ImageUtil.toGray(image, false) : ImageUtil.copy(image);
    }

    public BufferedImage getImage(ImageFormat2 format) {
        return load(format, LoadMode.NONE).getImage();
    }

    /** The number of colour channels of the colour image (3 while it cannot be read). */
    public int getChannels() {
        BufferedImage image = load(ImageFormat2.COLOR_ORIG, LoadMode.NONE).getBufferedImage();
        return image != null ? image.getRaster().getNumBands() : 3;
    }

    @Override
    public int getResolution() {
        return TILES_PER_SIDE;
    }

    @Override
    public int getGridSize() {
        return TILES_PER_SIDE;
    }

    /** The image of a face of the panorama in a format. */
    @Override
    public ComparisonResult imageFor(ImageFormat2 format, PanoramaHint layer) {
        return cached(folder.resolve(name + "_" + format + "_" + layer + ".png"));
    }

    /** The image of the tile in a column and row of a face of the panorama. */
    @Override
    public ComparisonResult tileImageFor(ImageFormat2 format, PanoramaHint layer, int column, int row) {
        return cached(folder.resolve(name + "_" + format + "_" + layer + "_" + column + "_" + row + ".png"));
    }

    /** The texture of a face of the panorama in a format, over the whole range of its image. */
    @Override
    public LayerTask getLayer(PanoramaHint layer, ImageFormat2 format) {
        return Bindings.INSTANCE.create(LayerSpec.of(imageFor(format, layer), ImageRange.ANY));
    }

    private synchronized ComparisonResult cached(Path path) {
        return loaded.computeIfAbsent(path.toString(), k -> ComparisonResult.ofFile(path));
    }
}
