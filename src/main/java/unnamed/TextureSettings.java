package unnamed;

import geometry.Point2;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import imaging.SamplingMode;

import java.awt.image.BufferedImage;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;

/** How a textured item is drawn: its texture scales, fill and outline, sampling and label shadow. */
public class TextureSettings extends ItemStyle {

	/** The textures made for the items, by the item's point list. */
	private static final Map<List<Point33>, BufferedImage> TEXTURES = new IdentityHashMap<>();

	private double scaleU = 1.0;
	private double scaleV = 1.0;
	private double offsetU = 1.0;
	private double offsetV = 1.0;
	/** The opacity of the surface. */
	public double ae = 1.0;
	/** Whether the surface is filled, and whether its outline is drawn. */
	public boolean H = true;
	public boolean I = true;
	/** The number of subdivisions of the surface, and how its texture is sampled. */
	public int ag = 1;
	public SamplingMode af = SamplingMode.STANDARD;
	/** Whether the texture is lit, whether the label has a shadow, and that shadow's mode, strength and offset. */
	public boolean al;
	public boolean am;
	public int an;
	public double ao;
	public int ap;

	public void setScaleU(double scaleU) {
		this.scaleU = scaleU;
	}

	public void setScaleV(double scaleV) {
		this.scaleV = scaleV;
	}

	public void setOffsetU(double offsetU) {
		this.offsetU = offsetU;
	}

	public void setOffsetV(double offsetV) {
		this.offsetV = offsetV;
	}

	public void setFillMode(double value) {
		setOffsetU(value);
	}

	public void setStrokeMode(double value) {
		setOffsetV(value);
	}

	public void setDepthMode(double value) {
		setScaleU(value);
	}

	public void setBlendMode(double value) {
		setScaleV(value);
	}






	/**
	 * Turns the points about {@code pivot} so that a plane of normal {@code from} becomes one of normal {@code to};
	 * the distances between them (the edges {@code edge1}, {@code edge2}) are kept.
	 */
	public static void rotatePoints(Vector3 to, Point32 pivot, Vector3 from, List<Point33> points, double edge1, double edge2) {
		if (to == null || from == null || pivot == null || points == null) {
			return;
		}
		Vector3d a = new Vector3d(from);
		Vector3d b = new Vector3d(to);
		if (a.length() == 0 || b.length() == 0) {
			return;
		}
		a.normalize();
		b.normalize();
		Vector3d axis = new Vector3d();
		axis.cross(a, b);
		double angle = Math.atan2(axis.length(), a.dot(b));
		if (axis.length() < 1e-12) {
			if (a.dot(b) > 0) {
				return;
			}
			axis.cross(a, Math.abs(a.x) < 0.9 ? new Vector3d(1, 0, 0) : new Vector3d(0, 1, 0));
		}
		axis.normalize();
		Matrix3d rotation = new Matrix3d();
		rotation.set(new AxisAngle4d(axis, angle));
		for (Point33 p : points) {
			Vector3d v = new Vector3d(p.x - pivot.x, p.y - pivot.y, p.z - pivot.z);
			rotation.transform(v);
			p.set((float) (pivot.x + v.x), (float) (pivot.y + v.y), (float) (pivot.z + v.z));
		}
	}

	/**
	 * Makes the texture of a rectangle on {@code target} (half sizes {@code extent}, grown to {@code scaled} when given)
	 * from an image lying on {@code source} at {@code unitsPerPixel} scene units a pixel, scaled by {@code scale}, and
	 * keeps it for the item's points. False when the rectangle falls outside the image.
	 */
	public static boolean makeTexture(BufferedImage image, double unitsPerPixel, Basis source, double scale, Basis target,
			List<Point33> vertices, double width, double height, Point2 extent, Point2 scaled) {
		if (image == null || source == null || target == null || vertices == null || extent == null || unitsPerPixel <= 0) {
			return false;
		}
		Point2 half = scaled != null ? scaled : extent;
		double step = unitsPerPixel / (scale > 0 ? scale : 1.0);
		int w = (int) Math.ceil(2 * half.x / step);
		int h = (int) Math.ceil(2 * half.y / step);
		if (w <= 0 || h <= 0) {
			return false;
		}
		BufferedImage texture = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		int inside = 0;
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				double lx = -half.x + (i + 0.5) * step;
				double ly = half.y - (j + 0.5) * step;
				Point32 world = target.toPoint(lx, ly, 0);
				Point32 onImage = source.toLocal(world);
				int px = (int) Math.floor(onImage.x / unitsPerPixel + image.getWidth() / 2.0);
				int py = (int) Math.floor(image.getHeight() / 2.0 - onImage.y / unitsPerPixel);
				if (px >= 0 && py >= 0 && px < image.getWidth() && py < image.getHeight()) {
					texture.setRGB(i, j, image.getRGB(px, py));
					inside++;
				}
			}
		}
		if (inside == 0) {
			return false;
		}
		synchronized (TextureSettings.class) {
			TEXTURES.put(vertices, texture);
		}
		return true;
	}
}
