package app.align;

import geometry.Matrix4;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Quat4d;
import org.jogamp.vecmath.Vector3d;

import org.opencv.core.Mat;

/**
 * One frame: its id, the image it was loaded from, and the pose estimated for it
 * with the number of matches supporting the pose and a score.
 */
public class Frame2 {
	private int id;
	private double score;
	private int matches;
	private Matrix4 transform;
	private Mat image;

	public Frame2(Matrix4 transform) {
		this.transform = transform == null ? null : new Matrix4(transform);
	}

	public Frame2(int id, Mat image) {
		this.id = id;
		this.image = image;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public int getMatches() {
		return matches;
	}

	public void setMatches(int matches) {
		this.matches = matches;
	}

	public Mat getImage() {
		return image;
	}


	/** Whether a pose was found with at least minMatches matches and, unless minScore is negative, at least that score. */
	public boolean isAligned(int minMatches, double minScore) {
		return transform != null && matches >= minMatches && (minScore < 0 || score >= minScore);
	}

	/** The pose as a transform (a copy). */
	public Matrix4 toMatrix() {
		return new Matrix4(transform);
	}

	/** The mean of two transforms: mean translation and scale, rotation half way between the two. */
	public static Matrix4 average(Matrix4 a, Matrix4 b) {
		Matrix3d ra = new Matrix3d();
		Matrix3d rb = new Matrix3d();
		Vector3d ta = new Vector3d();
		Vector3d tb = new Vector3d();
		double sa = a.get(ra, ta);
		double sb = b.get(rb, tb);
		Quat4d qa = new Quat4d();
		Quat4d qb = new Quat4d();
		qa.set(ra);
		qb.set(rb);
		qa.interpolate(qb, 0.5);
		Vector3d t = new Vector3d();
		t.interpolate(ta, tb, 0.5);
		Matrix4 result = new Matrix4();
		result.set(qa, t, (sa + sb) / 2);
		return result;
	}

	/** The translation and the rotation angles (degrees, about x, y and z) of the pose. */
	public String describe() {
		if (transform == null) {
			return "no pose";
		}
		Matrix3d r = new Matrix3d();
		Vector3d t = new Vector3d();
		transform.get(r, t);
		double rx = Math.toDegrees(Math.atan2(r.m21, r.m22));
		double ry = Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, -r.m20))));
		double rz = Math.toDegrees(Math.atan2(r.m10, r.m00));
		return String.format("t=(%.4f, %.4f, %.4f) r=(%.3f, %.3f, %.3f)", t.x, t.y, t.z, rx, ry, rz);
	}
}
