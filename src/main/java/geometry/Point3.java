package geometry;

import org.jogamp.vecmath.Point2f;
import org.jogamp.vecmath.Tuple2f;

public class Point3 extends Point2f {
	public Point3() {
	}

	public Point3(float x, float y) {
		super(x, y);
	}

	public Point3(Tuple2f t) {
		super(t);
	}
}
