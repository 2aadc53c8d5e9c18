package geometry;

import org.jogamp.vecmath.Matrix3f;

// a rotation in the plane given by its direction (x, y) = scale * (cos, sin), also read as a 3x3 matrix
public class Rotation extends Matrix3f {
	public float x;
	public float y;

	public Rotation() {
		x = 1.0f;
		setIdentity();
	}

	public Rotation(float x, float y) {
		super(x, -y, 0.0f, y, x, 0.0f, 0.0f, 0.0f, 1.0f);
		this.x = x;
		this.y = y;
	}

	public Rotation(Rotation r) {
		super(r);
		x = r.x;
		y = r.y;
	}
}
