package unnamed;

import org.jogamp.vecmath.Matrix4f;

/** The coordinates of a point (w = 1) or a direction (w = 0) transformed by a matrix. */
public class MatrixMath {

	public static double axisX(double x, double y, double z, double w, Matrix4f m) {
		return m.m00 * x + m.m01 * y + m.m02 * z + m.m03 * w;
	}

	public static double axisY(double x, double y, double z, double w, Matrix4f m) {
		return m.m10 * x + m.m11 * y + m.m12 * z + m.m13 * w;
	}

	public static double axisZ(double x, double y, double z, double w, Matrix4f m) {
		return m.m20 * x + m.m21 * y + m.m22 * z + m.m23 * w;
	}
}
