package unnamed;

import geometry.Point32;

/** A sampled point given by its position only. */
public class Sample2 extends Entry {

	public Sample2(double x, double y, double z) {
		super(x, y, z);
	}

	public Sample2(Point32 position) {
		super(position.x, position.y, position.z);
	}
}
