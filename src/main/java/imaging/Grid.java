package imaging;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;

/** A grid of values read from the pixels of an image (brightness, or depth). */
public final class Grid {

	private final int width;
	private final int height;
	private final float[] values;

	public Grid(int width, int height, float[] values) {
		if (values.length != width * height) {
			throw new IllegalArgumentException("Expected " + width * height + " values, got " + values.length);
		}
		this.width = width;
		this.height = height;
		this.values = values;
	}

	/** Reads the image with the given sampling; null without image. */
	public static Grid of(BufferedImage image, SamplingMode mode) {
		if (image == null) {
			return null;
		}
		int w = image.getWidth(), h = image.getHeight();
		float[] values = new float[w * h];
		Raster raster = image.getRaster();
		boolean singleBand = raster.getNumBands() == 1;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float value;
				if (mode == SamplingMode.DEPTH) {
					value = singleBand ? raster.getSampleFloat(x, y, 0) : image.getRGB(x, y) & 0xFFFFFF;
				} else if (singleBand) {
					int bits = raster.getSampleModel().getSampleSize(0);
					value = raster.getSampleFloat(x, y, 0) / ((1 << bits) - 1);
				} else {
					int rgb = image.getRGB(x, y);
					value = (0.299f * ((rgb >> 16) & 0xFF) + 0.587f * ((rgb >> 8) & 0xFF) + 0.114f * (rgb & 0xFF)) / 255f;
				}
				values[y * w + x] = value;
			}
		}
		return new Grid(w, h, values);
	}

	public static Grid create(BufferedImage image, SamplingMode mode) {
		return of(image, mode);
	}

	public static Grid fromImage(BufferedImage image) {
		return of(image, SamplingMode.DEFAULT);
	}

	/** Reads an image of the given colour space; samples of an undefined space are taken as they are. */
	public static Grid fromImage(BufferedImage image, ColorSpace colorSpace) {
		return of(image, colorSpace == ColorSpace.UNDEFINED ? SamplingMode.DEPTH : SamplingMode.DEFAULT);
	}

	public int width() {
		return width;
	}

	public int height() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public double valueAt(int x, int y) {
		return values[y * width + x];
	}

	/**
	 * A copy scaled to the given width, the height in proportion.
	 *
	 * @param smooth interpolate between neighbouring values (else take the nearest)
	 */
	public Grid resize(int newWidth, boolean smooth) {
		int newHeight = Math.max(1, (int) Math.round((double) height * newWidth / width));
		float[] out = new float[newWidth * newHeight];
		double sx = (double) width / newWidth, sy = (double) height / newHeight;
		for (int y = 0; y < newHeight; y++) {
			for (int x = 0; x < newWidth; x++) {
				double fx = (x + 0.5) * sx - 0.5, fy = (y + 0.5) * sy - 0.5;
				float value;
				if (smooth) {
					int x0 = clamp((int) Math.floor(fx), width), y0 = clamp((int) Math.floor(fy), height);
					int x1 = clamp(x0 + 1, width), y1 = clamp(y0 + 1, height);
					double tx = Math.min(1, Math.max(0, fx - x0)), ty = Math.min(1, Math.max(0, fy - y0));
					double top = values[y0 * width + x0] * (1 - tx) + values[y0 * width + x1] * tx;
					double bottom = values[y1 * width + x0] * (1 - tx) + values[y1 * width + x1] * tx;
					value = (float) (top * (1 - ty) + bottom * ty);
				} else {
					value = values[clamp((int) Math.round(fy), height) * width + clamp((int) Math.round(fx), width)];
				}
				out[y * newWidth + x] = value;
			}
		}
		return new Grid(newWidth, newHeight, out);
	}

	private static int clamp(int i, int size) {
		return Math.max(0, Math.min(size - 1, i));
	}

	public static Grid resize(Grid grid, int newWidth, boolean smooth) {
		return grid.resize(newWidth, smooth);
	}

	public Grid resample(int newWidth, boolean smooth) {
		return resize(newWidth, smooth);
	}

	/** The values as a 16-bit grey image, from black at the lowest value to white at the highest. */
	public BufferedImage toImage() {
		float min = Float.POSITIVE_INFINITY, max = Float.NEGATIVE_INFINITY;
		for (float v : values) {
			if (Float.isFinite(v)) {
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
		}
		float span = max > min ? max - min : 1f;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_USHORT_GRAY);
		java.awt.image.WritableRaster raster = image.getRaster();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				float v = values[y * width + x];
				raster.setSample(x, y, 0, Float.isFinite(v) ? Math.round((v - min) / span * 65535f) : 0);
			}
		}
		return image;
	}

	public BufferedImage getPixels() {
		return toImage();
	}
}
