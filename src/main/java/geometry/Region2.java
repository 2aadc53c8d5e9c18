package geometry;

import org.jogamp.vecmath.Point3d;

public class Region2 extends Point3d {
	public Region2() {
	}

	public Region2(double x, double y, double z) {
		super(x, y, z);
	}
}
