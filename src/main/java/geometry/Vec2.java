package geometry;

import org.jogamp.vecmath.Vector2f;

public class Vec2 extends Vector2f {

	public Vec2(float x, float y) {
		super(x, y);
	}
}
