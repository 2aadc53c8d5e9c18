package unnamed;

import java.util.Locale;

import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Vector3d;

import geometry.Bounds;
import geometry.Camera;
import geometry.Dimensions;
import geometry.Matrix4;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

/** Conversions between the scene's axes (y up) and the model's axes (z up), and between coordinate forms. */
public final class CoordinateConverter {

	/** Swaps the y and z axes. */
	public static final Matrix4 CONVERSION = new Matrix4(new double[] {
			1, 0, 0, 0,
			0, 0, 1, 0,
			0, 1, 0, 0,
			0, 0, 0, 1 });

	private static final double WGS84_A = 6378137.0;
	private static final double WGS84_E2 = 6.69437999014E-3;

	private CoordinateConverter() {
	}

	/** A scene vector in model axes. */
	public static Vector3 convert(float x, float y, float z) {
		return new Vector3(x, z, y);
	}

	/** A transform of the scene expressed in model axes. */
	public static Bounds convert(Bounds b) {
		Bounds r = new Bounds(CONVERSION);
		r.mul(b);
		r.mul(CONVERSION);
		return r;
	}

	/**
	 * The transform of a layer: the document's matrix (identity if none), moved by the entity's position and the
	 * project's range, scaled by the given factor.
	 */
	public static Matrix4 convert(double scale, Matrix4 matrix, Dimensions position, Bounds range) {
		Matrix4 r = new Matrix4();
		r.setIdentity();
		if (matrix != null)
			r.set(matrix);
		if (range != null)
			r.mul(range);
		Vector3d t = new Vector3d();
		r.get(t);
		if (position != null)
			t.sub(position);
		t.scale(scale);
		r.setTranslation(t);
		return r;
	}

	/**
	 * The transform of the placement dialog: scaled by the factors and moved by the delta (offset) or from the start to
	 * the position, all given in the project's coordinates; expressed in world coordinates from the source entity's
	 * frame to the target's (the project's frame for a missing entity).
	 */
	public static Matrix4 createTransform(boolean offset, Point32 position, Vector3 delta, Vector3 start, Vector3 factors,
			Project project, Entity target, Entity source) {
		Matrix4 m = new Matrix4();
		m.setIdentity();
		if (factors != null) {
			m.m00 = factors.x;
			m.m11 = factors.y;
			m.m22 = factors.z;
		}
		Vector3d t = new Vector3d();
		if (offset) {
			if (delta != null)
				t.set(delta);
		} else if (position != null) {
			t.set(position);
			if (start != null)
				t.sub(start);
		}
		m.setTranslation(t);
		Bounds r = ColorMap.createMatrix(project, target, true);
		r.mul(m);
		r.mul(ColorMap.createMatrix(project, source, false));
		m.set(r);
		return m;
	}

	/** A homogeneous point brought back to w = 1 (its last coordinate). */
	public static Point32 normalize(Point32 p) {
		if (p.z != 0.0 && p.z != 1.0)
			p.set(p.x / p.z, p.y / p.z, 1.0);
		return p;
	}

	public static Point33 normalize(Point33 p) {
		if (p.z != 0.0f && p.z != 1.0f)
			p.set(p.x / p.z, p.y / p.z, 1.0f);
		return p;
	}

	public static Point32 copy(Point32 p) {
		return new Point32(p);
	}

	public static Point33 transformPoint(Point33 p, Matrix4 m) {
		Point32 r = new Point32(p);
		if (m != null)
			m.transform(r);
		return new Point33(r);
	}

	public static Dimensions toDimensions(double[] v) {
		return new Dimensions(v);
	}

	public static Camera toCamera(double[] v) {
		return new Camera(v[0], v[1], v[2]);
	}

	/** Latitude and longitude in degrees and height in metres as earth-centred coordinates (WGS84). */
	public static Point32 toPoint(double latitude, double longitude, double height) {
		double lat = Math.toRadians(latitude);
		double lon = Math.toRadians(longitude);
		double sin = Math.sin(lat);
		double n = WGS84_A / Math.sqrt(1.0 - WGS84_E2 * sin * sin);
		return new Point32((n + height) * Math.cos(lat) * Math.cos(lon), (n + height) * Math.cos(lat) * Math.sin(lon),
				(n * (1.0 - WGS84_E2) + height) * sin);
	}

	public static String format(Point32 p) {
		return String.format(Locale.ROOT, "(%.3f, %.3f, %.3f)", p.x, p.y, p.z);
	}

	/** sRGB colour to linear, in place. */
	public static void apply(Color3f c) {
		c.set(toLinear(c.x), toLinear(c.y), toLinear(c.z));
	}

	/** Linear colour to sRGB, in place. */
	public static void applyInverse(Color3f c) {
		c.set(toSrgb(c.x), toSrgb(c.y), toSrgb(c.z));
	}

	private static float toLinear(float v) {
		return (float) (v <= 0.04045 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
	}

	private static float toSrgb(float v) {
		return (float) (v <= 0.0031308 ? v * 12.92 : 1.055 * Math.pow(v, 1.0 / 2.4) - 0.055);
	}
}
