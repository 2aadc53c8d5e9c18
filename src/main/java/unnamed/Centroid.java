package unnamed;

import java.util.Collection;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import geometry.Vector3;

/** The centroid (mean position) of points. */
public final class Centroid {

	private Centroid() {
	}

	/** The mean of the points (double or float tuples); the origin if there are none. */
	public static Vector3 compute(Collection<?> points) {
		Vector3 sum = new Vector3();
		int n = 0;
		for (Object p : points) {
			if (p instanceof Tuple3d) {
				Tuple3d t = (Tuple3d) p;
				sum.x += t.x;
				sum.y += t.y;
				sum.z += t.z;
				n++;
			} else if (p instanceof Tuple3f) {
				Tuple3f t = (Tuple3f) p;
				sum.x += t.x;
				sum.y += t.y;
				sum.z += t.z;
				n++;
			}
		}
		if (n > 0)
			sum.scale(1.0 / n);
		return sum;
	}
}
