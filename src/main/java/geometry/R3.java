package geometry;

import org.jogamp.vecmath.Point3d;

public class R3 extends Point3d {
	public R3(double x, double y, double z) {
		super(x, y, z);
	}
}
