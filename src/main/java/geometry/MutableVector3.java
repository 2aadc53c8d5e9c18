package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3f;

public class MutableVector3 extends Vector3f {
	public MutableVector3() {
	}

	public MutableVector3(float x, float y, float z) {
		super(x, y, z);
	}

	public MutableVector3(Tuple3f t) {
		super(t);
	}

	public MutableVector3(Tuple3d t) {
		super(t);
	}

	public final void set(double x, double y, double z) {
		set((float) x, (float) y, (float) z);
	}
}
