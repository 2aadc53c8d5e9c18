package unnamed;

import geometry.Bounds;
import geometry.Camera;
import geometry.Dimensions;
import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Point2;
import geometry.Point32;
import geometry.Point33;
import geometry.TableRow;
import geometry.Vector3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

/**
 * The environment of a scene (its panorama file, seen from its centre) and the matrix helpers used to place things in
 * it.
 */
public class Environment extends Element4 {

	/** Settings of the environment, by name. */
	public static final Map<String, String> settings = new HashMap<>();

	public Environment(Path path, Element4 parent) {
		super(path, parent);
	}

	/** The viewing direction: the x axis of the environment's transform. */
	public Vector3 getEye() {
		Matrix4 t = getTransform();
		return new Vector3(t.m00, t.m10, t.m20);
	}

	/** The up direction: the z axis of the environment's transform. */
	public Vector3 getUp() {
		Matrix4 t = getTransform();
		return new Vector3(t.m02, t.m12, t.m22);
	}

	public static Bounds newBounds() {
		Bounds b = new Bounds();
		b.setIdentity();
		return b;
	}

	public static Matrix4 newMatrix() {
		Matrix4 m = new Matrix4();
		m.setIdentity();
		return m;
	}

	public static Matrix42 identity() {
		Matrix42 m = new Matrix42();
		m.setIdentity();
		return m;
	}


	/** A copy of the matrix. */
	public static Bounds fromVector(Matrix4d matrix) {
		return new Bounds(matrix);
	}

	/** The lines of a text, in a list that can be added to. */
	public static java.util.List<String> toLines(String text) {
		java.util.List<String> lines = new java.util.ArrayList<>();
		if (text != null) {
			lines.addAll(java.util.Arrays.asList(text.split("\\R")));
		}
		return lines;
	}

	public static Matrix42 identityMatrix() {
		return identity();
	}

	public static Matrix42 createMatrix() {
		return identity();
	}

	public static Matrix4 getDefaultTransform() {
		return newMatrix();
	}

	/** Composes rotation (roll about z around the pivot), translation and scale into one matrix. */
	public static Bounds buildMatrix(double x, double y, double z, double roll, double pivotX, double pivotY, double pivotZ,
			float offsetX, float offsetY, float offsetZ, double scaleX, double scaleY, double scaleZ) {
		Bounds m = newBounds();
		Matrix4d scale = new Matrix4d();
		scale.setIdentity();
		scale.m00 = scaleX;
		scale.m11 = scaleY;
		scale.m22 = scaleZ;
		Matrix4d rot = new Matrix4d();
		rot.rotZ(roll);
		Matrix4d toPivot = new Matrix4d();
		toPivot.setIdentity();
		toPivot.setTranslation(new Vector3d(-pivotX, -pivotY, -pivotZ));
		Matrix4d fromPivot = new Matrix4d();
		fromPivot.setIdentity();
		fromPivot.setTranslation(new Vector3d(pivotX + x + offsetX, pivotY + y + offsetY, pivotZ + z + offsetZ));
		m.mul(fromPivot);
		m.mul(rot);
		m.mul(scale);
		m.mul(toPivot);
		return m;
	}

	/** The product of the matrices, left to right. */
	public static Bounds combine(Bounds[] matrices) {
		return multiply(matrices);
	}

	public static Matrix4 combine(Matrix4[] matrices) {
		return multiply(matrices);
	}

	public static Matrix42 combine(Matrix42[] matrices) {
		return multiplyAll(matrices);
	}

	public static Bounds multiply(Bounds[] matrices) {
		Bounds r = newBounds();
		for (Bounds m : matrices) {
			if (m != null) r.mul(m);
		}
		return r;
	}

	/** The product of the two matrices, the first applied last. */
	public static Bounds compose(Matrix4d first, Matrix4d second) {
		Bounds r = new Bounds(first);
		r.mul(second);
		return r;
	}

	public static Matrix4 multiply(Matrix4[] matrices) {
		Matrix4 r = newMatrix();
		for (Matrix4 m : matrices) {
			if (m != null) r.mul(m);
		}
		return r;
	}

	public static Matrix42 multiplyAll(Matrix42[] matrices) {
		Matrix42 r = identity();
		for (Matrix42 m : matrices) {
			if (m != null) r.mul(m);
		}
		return r;
	}

	public static Bounds invert(Bounds m) {
		Bounds r = new Bounds(m);
		r.invert();
		return r;
	}

	public static Matrix4 invert(Matrix4 m) {
		Matrix4 r = new Matrix4(m);
		r.invert();
		return r;
	}

	public static Matrix42 invert(Matrix42 m) {
		Matrix42 r = new Matrix42((Matrix4f) m);
		r.invert();
		return r;
	}

	public static Matrix3 invert(Matrix3 m) {
		Matrix3 r = new Matrix3(m);
		r.invert();
		return r;
	}

	public static Matrix4 inverseOf(Matrix4 m) {
		return invert(m);
	}

	/** The linear part of the bounds' matrix, without its translation. */
	public static Matrix4 getTransform(Bounds bounds) {
		Matrix4 r = new Matrix4(bounds);
		r.setTranslation(new Vector3d());
		return r;
	}

	public static Point32 getTranslation(Matrix4 m) {
		return new Point32(m.m03, m.m13, m.m23);
	}

	public static void extractTranslation(Dimensions target, Bounds m) {
		target.set(m.m03, m.m13, m.m23);
	}

	public static void setTranslation(Bounds m, Tuple3d t) {
		m.setTranslation(new Vector3d(t));
	}

	public static void setTranslation(Matrix4 m, TableRow t) {
		if (t instanceof Tuple3d p) {
			m.setTranslation(new Vector3d(p));
		}
	}

	public static Point33 toPoint(Matrix42 m) {
		return new Point33(m.m03, m.m13, m.m23);
	}

	public static String toText(Matrix42 m) {
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 4; c++) {
				if (sb.length() > 0) sb.append(' ');
				sb.append(m.getElement(r, c));
			}
		}
		return sb.toString();
	}

	/** Reads the 12 numbers written by {@link #toText} into {@code m}. */
	public static void parseTransformLine(String[] tokens, Matrix42 m) {
		m.setIdentity();
		for (int i = 0; i < 12 && i < tokens.length; i++) {
			m.setElement(i / 4, i % 4, Float.parseFloat(tokens[i].trim()));
		}
	}

	/** Reads a matrix written by {@link #writeDescriptor}; with {@code full} set all 16 values, else 12. */
	public static Matrix42 readDescriptor(DataInputStream in, boolean full) throws IOException {
		Matrix42 m = identity();
		int n = full ? 16 : 12;
		for (int i = 0; i < n; i++) {
			m.setElement(i / 4, i % 4, in.readFloat());
		}
		return m;
	}

	public static Matrix42 readTransform(DataInputStream in, boolean full) throws IOException {
		return readDescriptor(in, full);
	}

	public static void writeDescriptor(Matrix42 m, DataOutputStream out) throws IOException {
		for (int i = 0; i < 12; i++) {
			out.writeFloat(m.getElement(i / 4, i % 4));
		}
	}

	public static TransformGroup createGroup(Matrix42 m) {
		TransformGroup group = new TransformGroup(new Transform3D(m));
		group.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		return group;
	}

	/** Rotates {@code m} by {@code angle} about the z axis. */
	public static void rotate(Matrix4 m, double angle) {
		Matrix4d r = new Matrix4d();
		r.rotZ(angle);
		m.mul(r);
	}

	/** Sets the rotation of {@code m} from Euler angles (x, then y, then z), keeping its translation. */
	public static void setAngles(Matrix42 m, float x, float y, float z) {
		Matrix3d rx = new Matrix3d(), ry = new Matrix3d(), rz = new Matrix3d();
		rx.rotX(x);
		ry.rotY(y);
		rz.rotZ(z);
		rz.mul(ry);
		rz.mul(rx);
		org.jogamp.vecmath.Matrix3f rf = new org.jogamp.vecmath.Matrix3f();
		rf.set(rz);
		m.setRotation(rf);
	}

	/** Euler angles (x, y, z) of the rotation part of {@code m}. */
	public static double[] toEulerAngles(Matrix4 m) {
		double sy = Math.hypot(m.m00, m.m10);
		if (sy > 1e-9) {
			return new double[] { Math.atan2(m.m21, m.m22), Math.atan2(-m.m20, sy), Math.atan2(m.m10, m.m00) };
		}
		return new double[] { Math.atan2(-m.m12, m.m11), Math.atan2(-m.m20, sy), 0 };
	}

	/** Azimuth (x) and elevation (y) of the direction (x, y, z). */
	public static void toAngles(double x, double y, double z, Point2 angles) {
		angles.x = Math.atan2(y, x);
		angles.y = Math.atan2(z, Math.hypot(x, y));
	}

	/** The rotation taking the unit axes to the three given axes. */
	public static AxisAngle4d toAxisAngle(Camera xAxis, Camera yAxis, Camera zAxis) {
		Matrix3d m = new Matrix3d();
		m.setColumn(0, xAxis);
		m.setColumn(1, yAxis);
		m.setColumn(2, zAxis);
		AxisAngle4d a = new AxisAngle4d();
		a.set(m);
		return a;
	}

	public static Point32 transformPoint(Matrix4 m, Point32 p) {
		Point32 r = new Point32(p.x, p.y, p.z);
		m.transform(r);
		return r;
	}

	public static double transformX(double x, double y, double z, double w, Matrix4f m) {
		return m.m00 * x + m.m01 * y + m.m02 * z + m.m03 * w;
	}

	public static double transformY(double x, double y, double z, double w, Matrix4f m) {
		return m.m10 * x + m.m11 * y + m.m12 * z + m.m13 * w;
	}

	public static double transformZ(double x, double y, double z, double w, Matrix4f m) {
		return m.m20 * x + m.m21 * y + m.m22 * z + m.m23 * w;
	}

	/** A plain matrix holding the transform. */
	public static Matrix42 copyOf(DataFilter transform) {
		Matrix42 m = new Matrix42();
		if (transform != null) {
			m.set(transform);
		} else {
			m.setIdentity();
		}
		return m;
	}

	/** Writes the matrix: all 16 values when {@code mode} is not 0, else the 12 of {@link #writeDescriptor}. */
	public static void writeTransform(Matrix42 m, DataOutputStream out, int mode, int precision) throws IOException {
		int n = mode != 0 ? 16 : 12;
		for (int i = 0; i < n; i++) {
			out.writeFloat(m.getElement(i / 4, i % 4));
		}
	}
}
