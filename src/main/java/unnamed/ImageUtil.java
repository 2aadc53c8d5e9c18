package unnamed;

import geometry.Point2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.function.BiFunction;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** Image helpers: reading, writing, scaling, cropping and converting buffered images. */
public final class ImageUtil {

	private ImageUtil() {
	}

	/** Prepares ImageIO (plugins, no disk cache). */
	public static void initialize() {
		ImageIO.scanForPlugins();
		ImageIO.setUseCache(false);
	}

	public static InputStream open(String path) throws IOException {
		return Files.newInputStream(Paths.get(path));
	}

	public static BufferedImage decode(InputStream in) throws IOException {
		try (InputStream s = in) {
			return ImageIO.read(s);
		}
	}

	public static BufferedImage read(File file) {
		try {
			return ImageIO.read(file);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	public static BufferedImage load(File file) throws IOException {
		return ImageIO.read(file);
	}

	/** The image at the URL; null when it can't be read. */
	public static BufferedImage readImage(URL url) {
		try {
			return url == null ? null : ImageIO.read(url);
		} catch (IOException e) {
			return null;
		}
	}

	/** The size of the image in the file, read from its header only; null when unreadable. */
	public static Dimension readSize(File file) {
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			if (in == null) {
				return null;
			}
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext()) {
				return null;
			}
			ImageReader reader = readers.next();
			try {
				reader.setInput(in);
				return new Dimension(reader.getWidth(0), reader.getHeight(0));
			} finally {
				reader.dispose();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public static Dimension readDimension(File file) {
		return readSize(file);
	}

	public static Dimension getImageSize(File file) {
		return readSize(file);
	}

	public static Dimension getImageSize(String path) {
		return readSize(new File(path));
	}

	public static boolean write(BufferedImage image, File file, ImageFormat format) {
		try {
			BufferedImage out = format == ImageFormat.JPG ? prepareForJpeg(image) : image;
			return ImageIO.write(out, format.getName(), file);
		} catch (IOException e) {
			Log.LOGGER.error("cannot write image " + file, e);
			return false;
		}
	}

	public static boolean write(BufferedImage image, Path path, ImageFormat format) {
		return write(image, path.toFile(), format);
	}

	public static boolean write(BufferedImage image, String path, ImageFormat format) {
		return write(image, new File(path), format);
	}

	/** Writes the image in the format its file name names. */
	public static boolean write(BufferedImage image, File file) {
		return write(image, file, ImageFormat.of(file));
	}

	public static boolean writeFile(BufferedImage image, File file, ImageFormat format) {
		return write(image, file, format);
	}

	public static boolean writeImage(BufferedImage image, Path path, ImageFormat format) {
		return write(image, path.toFile(), format);
	}

	public static boolean save(BufferedImage image, File file, ImageFormat format) {
		return write(image, file, format);
	}

	public static boolean save(BufferedImage image, File file, ImageFileType type) {
		return write(image, file, type == ImageFileType.JPG ? ImageFormat.JPG : ImageFormat.PNG);
	}

	public static boolean save(BufferedImage image, String path, ImageFileType type) {
		return save(image, new File(path), type);
	}

	/** Writes the image as a PNG into the temp folder, for looking at intermediate results. */
	public static void saveDebug(BufferedImage image, String name) {
		write(image, new File(System.getProperty("java.io.tmpdir"), name + ImageFormat.PNG.extension()), ImageFormat.PNG);
	}

	/** The image drawn onto an opaque RGB image, as JPEG writing needs. */
	public static BufferedImage prepareForJpeg(BufferedImage image) {
		if (image.getType() == BufferedImage.TYPE_INT_RGB || image.getType() == BufferedImage.TYPE_3BYTE_BGR) {
			return image;
		}
		BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, out.getWidth(), out.getHeight());
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return out;
	}

	/** An image for showing on screen: a compatible RGB(A) copy. */
	public static BufferedImage toDisplayImage(BufferedImage image) {
		if (image.getType() == BufferedImage.TYPE_INT_ARGB || image.getType() == BufferedImage.TYPE_INT_RGB) {
			return image;
		}
		return copy(image);
	}

	public static BufferedImage copy(BufferedImage image) {
		int type = image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
		BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), type);
		Graphics2D g = out.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return out;
	}

	/** A copy of the same type that shares no data with the original. */
	public static BufferedImage copyOf(BufferedImage image) {
		java.awt.image.WritableRaster raster = image.getColorModel()
				.createCompatibleWritableRaster(image.getWidth(), image.getHeight());
		image.copyData(raster);
		return new BufferedImage(image.getColorModel(), raster, image.isAlphaPremultiplied(), null);
	}

	public static BufferedImage crop(BufferedImage image, int x, int y, int width, int height) {
		return copyOf(image.getSubimage(x, y, width, height));
	}

	/** The raw data elements of the whole image raster. */
	public static Object dataElements(BufferedImage image) {
		return image.getRaster().getDataElements(0, 0, image.getWidth(), image.getHeight(), null);
	}

	public static BufferedImage resize(BufferedImage image, int width, int height) {
		int type = image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType();
		BufferedImage out = new BufferedImage(width, height, type);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return out;
	}

	/** The image scaled to fit into width x height, centred on a black canvas with the given border. */
	public static BufferedImage resizeWithBorder(BufferedImage image, int width, int height, int border) {
		BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Dimension fit = fitSize(image.getWidth(), image.getHeight(), new Dimension(width - 2 * border, height - 2 * border));
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, width, height);
		g.drawImage(image, (width - fit.width) / 2, (height - fit.height) / 2, fit.width, fit.height, null);
		g.dispose();
		return out;
	}

	public static BufferedImage scale(BufferedImage image, int width, int height) throws IOException {
		if (image == null) {
			throw new IOException("no image to scale");
		}
		return resize(image, width, height);
	}

	/** Scales in the given number of halving or doubling steps, for a smoother result. */
	public static BufferedImage scale(BufferedImage image, int width, int height, int steps) {
		BufferedImage current = image;
		for (int i = 1; i < steps; i++) {
			int w = current.getWidth() + (width - current.getWidth()) / (steps - i + 1);
			int h = current.getHeight() + (height - current.getHeight()) / (steps - i + 1);
			current = resize(current, Math.max(1, w), Math.max(1, h));
		}
		return resize(current, width, height);
	}

	/** The image scaled to fit into the size, keeping its aspect ratio; a side of 0 leaves that side free. */
	public static BufferedImage scale(BufferedImage image, Dimension size) {
		Dimension fit = fitSize(image.getWidth(), image.getHeight(), new Dimension(size.width > 0 ? size.width : Integer.MAX_VALUE, size.height > 0 ? size.height : Integer.MAX_VALUE));
		return resize(image, fit.width, fit.height);
	}

	/** The largest size of the given aspect ratio that fits into the bounds. */
	public static Dimension fitSize(int width, int height, Dimension bounds) {
		double f = Math.min(bounds.width / (double) width, bounds.height / (double) height);
		return new Dimension(Math.max(1, (int) Math.round(width * f)), Math.max(1, (int) Math.round(height * f)));
	}

	/** The image turned by the fraction of a full turn around its centre, on a canvas that holds all of it. */
	public static BufferedImage rotate(BufferedImage image, float turns) {
		double rad = turns * 2.0 * Math.PI;
		double sin = Math.abs(Math.sin(rad));
		double cos = Math.abs(Math.cos(rad));
		int w = image.getWidth();
		int h = image.getHeight();
		int nw = (int) Math.floor(w * cos + h * sin);
		int nh = (int) Math.floor(h * cos + w * sin);
		int type = image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType();
		BufferedImage out = new BufferedImage(nw, nh, type);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		AffineTransform t = new AffineTransform();
		t.translate((nw - w) / 2.0, (nh - h) / 2.0);
		t.rotate(rad, w / 2.0, h / 2.0);
		g.drawImage(image, t, null);
		g.dispose();
		return out;
	}

	/** Black where the luminance lies between low and high, white elsewhere. */
	public static BufferedImage binarize(BufferedImage image, int low, int high) {
		BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int rgb = image.getRGB(x, y);
				int l = luminance((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff);
				out.setRGB(x, y, l >= low && l <= high ? 0xff000000 : 0xffffffff);
			}
		}
		return out;
	}

	public static BufferedImage toGray(BufferedImage image, boolean keepAlpha) {
		if (keepAlpha && image.getColorModel().hasAlpha()) {
			BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
			for (int y = 0; y < image.getHeight(); y++) {
				for (int x = 0; x < image.getWidth(); x++) {
					int argb = image.getRGB(x, y);
					int l = luminance((argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff);
					out.setRGB(x, y, (argb & 0xff000000) | (l << 16) | (l << 8) | l);
				}
			}
			return out;
		}
		BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		new ColorConvertOp(null).filter(prepareForJpeg(image), out);
		return out;
	}

	/** A blurred copy (box filter of the given radius); sharpened instead when asked. */
	public static BufferedImage filter(BufferedImage image, int radius, boolean sharpen) {
		int size = 2 * radius + 1;
		float[] data = new float[size * size];
		float w = 1f / data.length;
		for (int i = 0; i < data.length; i++) {
			data[i] = sharpen ? -w : w;
		}
		if (sharpen) {
			data[data.length / 2] += 2f;
		}
		return new ConvolveOp(new Kernel(size, size, data), ConvolveOp.EDGE_NO_OP, null).filter(copy(image), null);
	}

	/**
	 * Calls the function with the size (as a point) and image of each level of the image's mipmap: the image, then
	 * halves of it while the last level is larger than the threshold; true when every call succeeded.
	 */
	public static boolean processImage(BufferedImage image, int threshold, boolean stopOnFailure,
			BiFunction<Point2, BufferedImage, Boolean> function) {
		boolean ok = true;
		for (BufferedImage level = image; level != null; level = Math.max(level.getWidth(), level.getHeight()) > threshold
				? resize(level, Math.max(1, level.getWidth() / 2), Math.max(1, level.getHeight() / 2)) : null) {
			boolean r = Boolean.TRUE.equals(function.apply(new Point2(level.getWidth(), level.getHeight()), level));
			ok &= r;
			if (!r && stopOnFailure) {
				return false;
			}
		}
		return ok;
	}

	/** Stretches the image's colours in place so that the range { low, high } of brightness spans 0 to 255. */
	public static void applyRange(BufferedImage image, int[] range) {
		if (image == null || range == null || range.length < 2 || range[1] <= range[0])
			return;
		double low = range[0];
		double factor = 255.0 / (range[1] - range[0]);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int argb = image.getRGB(x, y);
				int r = stretch((argb >> 16) & 0xff, low, factor);
				int g = stretch((argb >> 8) & 0xff, low, factor);
				int b = stretch(argb & 0xff, low, factor);
				image.setRGB(x, y, (argb & 0xff000000) | (r << 16) | (g << 8) | b);
			}
		}
	}

	private static int stretch(int value, double low, double factor) {
		return (int) Math.max(0, Math.min(255, Math.round((value - low) * factor)));
	}

	public static int luminance(int r, int g, int b) {
		return (int) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
	}

	/** The alpha that makes the colour as visible as its brightness allows (darker colours get more). */
	public static int alphaFor(Color color) {
		return 255 - luminance(color.getRed(), color.getGreen(), color.getBlue()) / 2;
	}

	/** A colour from blue (0) over green to red (1 and more) for a relative value. */
	public static Color toColor(float relative) {
		float v = Math.max(0f, Math.min(1f, relative));
		return Color.getHSBColor((1f - v) * 2f / 3f, 1f, 1f);
	}
}
