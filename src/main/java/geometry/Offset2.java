package geometry;

import org.jogamp.vecmath.Vector2d;

public class Offset2 extends Vector2d {

	public Offset2(double dx, double dy) {
		super(dx, dy);
	}

	public double getDx() {
		return x;
	}

	public double getDy() {
		return y;
	}
}
