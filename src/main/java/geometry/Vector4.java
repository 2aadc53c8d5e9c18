package geometry;

import org.jogamp.vecmath.Tuple4d;
import org.jogamp.vecmath.Vector4d;

/**
 * There is no no-argument constructor; all four components must be given.
 */
public class Vector4 extends Vector4d {

	public Vector4(double x, double y, double z, double w) {
		super(x, y, z, w);
	}

	public Vector4(Tuple4d t) {
		super(t);
	}
}
