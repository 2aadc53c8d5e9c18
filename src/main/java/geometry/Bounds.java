package geometry;

import org.jogamp.vecmath.Matrix4d;

public class Bounds extends Matrix4d {
	public Bounds() {
	}

	public Bounds(Matrix4d m) {
		super(m);
	}
}
