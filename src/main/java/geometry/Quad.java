package geometry;

import org.jogamp.vecmath.Vector4d;

public class Quad extends Vector4d {

	public Quad(double x, double y, double z, double w) {
		super(x, y, z, w);
	}
}
