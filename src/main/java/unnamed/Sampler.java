package unnamed;

import geometry.Dimensions;
import geometry.Point2;
import geometry.Point32;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import java.awt.image.BufferedImage;

/** Reads the points that the pixels of an image placed in a frame stand for. */
public class Sampler {

	private Sampler() {
	}

	/**
	 * The world point of the pixel (px, py) of the image laid centred on the x-y plane of the frame, {@code scale}
	 * world units a pixel, rows going down the frame's y axis; null outside the image or where the pixel is
	 * transparent (no data).
	 */
	public static Dimensions sample(BufferedImage image, Basis frame, double scale, int px, int py) {
		if (image == null || frame == null || px < 0 || py < 0 || px >= image.getWidth() || py >= image.getHeight())
			return null;
		if (image.getColorModel().hasAlpha() && (image.getRGB(px, py) >>> 24) == 0)
			return null;
		double x = px * scale - 0.5 * image.getWidth() * scale;
		double y = 0.5 * image.getHeight() * scale - py * scale;
		Point32 p = frame.offsetPoint(x, y, 0.0);
		return new Dimensions(p);
	}

	/**
	 * The world points, {@code step} apart, of the rectangle of that size centred on the local point {@code center}
	 * (the frame's origin when null) of the image laid centred in the frame ({@code pixelSize} world units a pixel),
	 * where the image shows something: an opaque pixel of another colour than the background (the corner pixel's
	 * colour when none is given).
	 */
	public static List<Point32> sampleRectangle(BufferedImage image, double pixelSize, Basis frame, double step,
			Point2 center, Point2 size, Color background) {
		List<Point32> samples = new ArrayList<>();
		if (image == null || frame == null || size == null || step <= 0 || pixelSize <= 0)
			return samples;
		double cx = center != null ? center.x : 0, cy = center != null ? center.y : 0;
		for (double u = cx - size.x / 2; u <= cx + size.x / 2; u += step)
			for (double v = cy - size.y / 2; v <= cy + size.y / 2; v += step)
				addIfContent(samples, image, pixelSize, frame, u, v, background);
		return samples;
	}

	/**
	 * The world points, {@code step} apart, of the ring between the two radii around the local point {@code center}
	 * (the frame's origin when null) where the image shows something; see
	 * {@link #sampleRectangle(BufferedImage, double, Basis, double, Point2, Point2, Color)}.
	 */
	public static List<Point32> sampleCircle(BufferedImage image, double pixelSize, Basis frame, double step,
			Point2 center, double outerRadius, double innerRadius) {
		List<Point32> samples = new ArrayList<>();
		if (image == null || frame == null || step <= 0 || pixelSize <= 0)
			return samples;
		double cx = center != null ? center.x : 0, cy = center != null ? center.y : 0;
		double outer = Math.max(outerRadius, innerRadius), inner = Math.min(outerRadius, innerRadius);
		for (double u = -outer; u <= outer; u += step)
			for (double v = -outer; v <= outer; v += step) {
				double r = Math.hypot(u, v);
				if (r <= outer && r >= inner)
					addIfContent(samples, image, pixelSize, frame, cx + u, cy + v, null);
			}
		return samples;
	}

	private static void addIfContent(List<Point32> samples, BufferedImage image, double pixelSize, Basis frame,
			double u, double v, Color background) {
		int px = (int) Math.floor(u / pixelSize + 0.5 * image.getWidth());
		int py = (int) Math.floor(0.5 * image.getHeight() - v / pixelSize);
		if (px < 0 || py < 0 || px >= image.getWidth() || py >= image.getHeight())
			return;
		int argb = image.getRGB(px, py);
		if (image.getColorModel().hasAlpha() && (argb >>> 24) == 0)
			return;
		int back = background != null ? background.getRGB() : image.getRGB(0, 0);
		if ((argb & 0xffffff) == (back & 0xffffff))
			return;
		samples.add(frame.offsetPoint(u, v, 0.0));
	}

	/**
	 * A copy of the element whose children are only those lying in front of the exporter's camera as seen from its
	 * source point (all of them when it has no camera or source); with {@code deep} the nested elements are filtered
	 * too. Positions are the translations of the elements' transforms, in the coordinates of {@code map}.
	 */
	public static FormField sample(FormNode node, ColorMap map, RenderContext exporter, boolean deep) {
		if (node == null)
			return null;
		FormNode copy = new FormNode();
		node.copyTo(copy);
		Dimensions source = exporter != null ? exporter.getSource() : null;
		geometry.Camera camera = exporter != null ? exporter.camera : null;
		if (source != null && map != null && exporter.getSourceProject() != null)
			source = AppContext4.resolve(source, exporter.getSourceProject(), map);
		for (FormField child : node.getChildren(false)) {
			if (source != null && camera != null && !inFront(child, source, camera))
				continue;
			copy.addChild(deep && child instanceof FormNode ? sample((FormNode) child, map, exporter, true) : child);
		}
		return copy;
	}

	private static boolean inFront(FormField field, Dimensions source, geometry.Camera camera) {
		geometry.Matrix4 t = field.getTransform();
		if (t == null)
			return true;
		return (t.m03 - source.x) * camera.x + (t.m13 - source.y) * camera.y + (t.m23 - source.z) * camera.z >= 0;
	}
}
