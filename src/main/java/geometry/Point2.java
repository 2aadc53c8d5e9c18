package geometry;

import org.jogamp.vecmath.Point2d;
import org.jogamp.vecmath.Tuple2d;

public class Point2 extends Point2d {
	public Point2() {
	}

	public Point2(double x, double y) {
		super(x, y);
	}

	public Point2(Tuple2d t) {
		super(t);
	}
}
