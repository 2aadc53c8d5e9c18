package imaging;

import geometry.Matrix4;
import geometry.Point32;
import geometry.Vector3;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import unnamed.ColorMode;
import unnamed.ColorSettings;
import unnamed.Entry;
import unnamed.RenderOptions;

/** A grid of values read from the pixels of an image (brightness, or depth). */
public final class Grid {

	private final int width;
	private final int height;
	private final float[] values;
	/** The image the grid was read from, which added points are drawn into; null if none. */
	private BufferedImage target;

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

	/** Reads an image with the given colour settings: depth values in depth mode, else brightness. */
	public static Grid fromImage(BufferedImage image, ColorSettings settings) {
		Grid grid = of(image, settings != null && settings.getColorMode() == ColorMode.DEPTH ? SamplingMode.DEPTH : SamplingMode.DEFAULT);
		if (grid != null) {
			grid.target = image;
		}
		return grid;
	}

	/**
	 * Sets the value of the cell at (x, y) to z, and draws it into the image the grid was read from (if any)
	 * as a grey level: the place of z in the range, from black at its start to white at its limit.
	 * Points outside the grid are left out.
	 */
	public void addPoint(double x, double y, double z, RenderOptions range) {
		int cx = (int) Math.floor(x), cy = (int) Math.floor(y);
		if (cx < 0 || cy < 0 || cx >= width || cy >= height) {
			return;
		}
		values[cy * width + cx] = (float) z;
		if (target != null) {
			double level = range == null || range.size() == 0 ? 1.0 : (z - range.getStart()) / range.size();
			int grey = (int) Math.round(255 * Math.max(0, Math.min(1, level)));
			target.setRGB(cx, cy, 0xFF000000 | grey << 16 | grey << 8 | grey);
		}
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

	/**
	 * The points seen by a panorama whose depths this grid holds (equirectangular: the column gives the azimuth,
	 * the row the elevation), every step-th pixel in each direction, coloured from the colour image.
	 *
	 * @param color the colour panorama (any size: read at the same relative position)
	 * @param channels the colour's channels; with fewer than 4 the samples are opaque
	 * @param mask where a pixel of it is black no sample is taken; null for none
	 * @param transform applied to the sample positions; null to keep them in the panorama's frame
	 * @param region a convex planar polygon (panorama frame): only rays through it are sampled; null or empty for all
	 * @param skipEmpty leave out pixels without a finite positive depth
	 * @param label the text given with each progress report
	 * @param progress told the share done (percent) and the label after each row; null for none
	 */
	public List<Entry> computeSamples(BufferedImage color, int channels, BufferedImage mask, Matrix4 transform,
			List<Point32> region, int step, boolean skipEmpty, String label, BiConsumer<Float, String> progress) {
		List<Entry> samples = new ArrayList<>();
		step = Math.max(1, step);
		boolean cropped = region != null && region.size() >= 3;
		Vector3 normal = new Vector3();
		if (cropped) {
			Vector3 e1 = new Vector3(region.get(1));
			e1.sub(region.get(0));
			Vector3 e2 = new Vector3(region.get(2));
			e2.sub(region.get(0));
			normal.cross(e1, e2);
		}
		Vector3 direction = new Vector3();
		for (int y = 0; y < height; y += step) {
			double elevation = Math.PI * (y - height / 2.0) / height;
			for (int x = 0; x < width; x += step) {
				float depth = values[y * width + x];
				if (skipEmpty && !(depth > 0 && Float.isFinite(depth))) {
					continue;
				}
				if (mask != null && (mask.getRGB(x * mask.getWidth() / width, y * mask.getHeight() / height) & 0xFFFFFF) == 0) {
					continue;
				}
				double azimuth = 2.0 * Math.PI * x / width;
				double px = Math.cos(elevation) * Math.cos(azimuth);
				double py = Math.cos(elevation) * Math.sin(azimuth);
				double pz = Math.sin(elevation);
				direction.set(-px, pz, py);
				if (cropped && !passesThrough(direction, region, normal)) {
					continue;
				}
				Point32 position = new Point32(direction.x * depth, direction.y * depth, direction.z * depth);
				if (transform != null) {
					transform.transform(position);
				}
				int argb = 0xFF000000;
				if (color != null) {
					argb = color.getRGB(x * color.getWidth() / width, y * color.getHeight() / height);
					if (channels < 4) {
						argb |= 0xFF000000;
					}
				}
				samples.add(new Sample(position, argb));
			}
			if (progress != null) {
				progress.accept(100f * Math.min(height, y + step) / height, label);
			}
		}
		return samples;
	}

	/** Whether the ray from the origin along the direction meets the convex polygon of the given normal. */
	private static boolean passesThrough(Vector3 direction, List<Point32> polygon, Vector3 normal) {
		double facing = normal.dot(direction);
		if (facing == 0) {
			return false;
		}
		double t = normal.dot(new Vector3(polygon.get(0))) / facing;
		if (t <= 0) {
			return false;
		}
		Point32 hit = new Point32(direction.x * t, direction.y * t, direction.z * t);
		int sign = 0;
		Vector3 edge = new Vector3();
		Vector3 toHit = new Vector3();
		Vector3 side = new Vector3();
		for (int i = 0; i < polygon.size(); i++) {
			Point32 a = polygon.get(i);
			edge.sub(polygon.get((i + 1) % polygon.size()), a);
			toHit.sub(hit, a);
			side.cross(edge, toHit);
			int s = (int) Math.signum(side.dot(normal));
			if (s != 0) {
				if (sign != 0 && s != sign) {
					return false;
				}
				sign = s;
			}
		}
		return true;
	}

	/** A sample point with its colour. */
	private static final class Sample extends Entry {
		Sample(Point32 position, int argb) {
			super(position.x, position.y, position.z);
			this.argb = argb;
			this.alpha = ((argb >>> 24) & 0xFF) / 255f;
			this.color.set(((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f);
		}
	}
}
