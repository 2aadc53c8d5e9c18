package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class Dimensions extends Point32 {
	public Dimensions() {
	}

	public Dimensions(double x, double y, double z) {
		super(x, y, z);
	}

	public Dimensions(double[] p) {
		super(p[0], p[1], p[2]);
	}

	public Dimensions(Tuple3d t) {
		super(t);
	}

	public Dimensions(Tuple3f t) {
		super(t);
	}

	public Camera toVector() {
		return new Camera(x, y, z);
	}

	public Coordinates getCoordinates() {
		return Coordinates.of(x, y, z);
	}
}
