package geometry;

import org.jogamp.vecmath.Matrix3d;

public class Matrix3 extends Matrix3d {
	public Matrix3() {
	}

	public Matrix3(Matrix3d m) {
		super(m);
	}
}
