package geometry;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

public class Matrix42 extends Matrix4f {
	public Matrix42() {
	}

	public Matrix42(Matrix4f m) {
		super(m);
	}

	public Matrix42(Matrix4d m) {
		super(m);
	}

	// a placed shape: its transform differs from the identity
	public boolean isMarked() {
		Matrix4f identity = new Matrix4f();
		identity.setIdentity();
		return !equals(identity);
	}
}
