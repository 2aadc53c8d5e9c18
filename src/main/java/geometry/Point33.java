package geometry;

import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class Point33 extends Point3f implements Coordinates {
	public Point33() {
	}

	public Point33(float x, float y, float z) {
		super(x, y, z);
	}

	public Point33(Tuple3f t) {
		super(t);
	}

	public Point33(Tuple3d t) {
		super(t);
	}
}
