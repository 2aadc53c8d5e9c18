package geometry;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class Point32 extends Point3d implements TableRow {
	public Point32() {
	}

	public Point32(double x, double y, double z) {
		super(x, y, z);
	}

	public Point32(Tuple3d t) {
		super(t);
	}

	public Point32(Tuple3f t) {
		super(t);
	}
}
