package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class Camera extends Vector3 {
	public Camera() {
	}

	public Camera(double x, double y, double z) {
		super(x, y, z);
	}

	public Camera(Tuple3d t) {
		super(t);
	}

	public Camera(Tuple3f t) {
		super(t);
	}

	public static Camera zero() {
		return new Camera(0.0, 0.0, 0.0);
	}
}
