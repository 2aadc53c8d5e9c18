package geometry;

import org.jogamp.vecmath.Point2i;

public class Dimension2 extends Point2i {
	public Dimension2() {
	}

	public Dimension2(int x, int y) {
		super(x, y);
	}
}
