package geometry;

import org.jogamp.vecmath.Point3i;

public class Point4 extends Point3i {

	public Point4(int x, int y, int z) {
		super(x, y, z);
	}
}
