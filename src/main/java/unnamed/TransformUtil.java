package unnamed;

import geometry.Matrix42;
import geometry.MutableVector3;
import geometry.Point33;

import java.util.Map;

/** Helpers of the timed items: durations as text, the bind matrix held in a binding, and attach transforms. */
public final class TransformUtil {

	private TransformUtil() {
	}

	public static String formatDuration(long millis) {
		return Log.formatDuration(millis);
	}

	/**
	 * The bind matrix held in the bindings of a model: a matrix value of the bindings themselves, else one of the
	 * first nested binding that holds one; null when there is none.
	 */
	public static Matrix42 getBindMatrix(Settings bindings, Document4 model) {
		if (bindings == null) {
			return null;
		}
		for (Map.Entry<Object, Object> entry : bindings.entrySet()) {
			if (entry.getValue() instanceof Matrix42) {
				return (Matrix42) entry.getValue();
			}
		}
		for (Map.Entry<Object, Object> entry : bindings.entrySet()) {
			if (entry.getValue() instanceof Settings) {
				Matrix42 m = getBindMatrix((Settings) entry.getValue(), model);
				if (m != null) {
					return m;
				}
			}
		}
		return null;
	}

	/** The matrix an object rests at: the bind matrix of its binding, else its own matrix. */
	public static Matrix42 getRestMatrix(Settings binding, Document4 model) {
		Matrix42 m = getBindMatrix(binding, model);
		return m != null ? m : model.getMatrix();
	}

	/**
	 * The transform that attaches an item at the parameter u of a segment that runs from the origin to the anchor
	 * (from the anchor back to the origin when not forward): its axes x and y as given, z = x cross y, and the point
	 * of the segment as translation.
	 */
	public static Matrix42 buildAttachMatrix(int segment, float u, MutableVector3 x, MutableVector3 y, Point33 origin, Point33 anchor, boolean forward) {
		MutableVector3 z = new MutableVector3();
		z.cross(x, y);
		Point33 from = forward ? origin : anchor;
		Point33 to = forward ? anchor : origin;
		Point33 at = new Point33();
		at.interpolate(from, to, u);

		Matrix42 m = new Matrix42();
		m.setIdentity();
		m.m00 = x.x; m.m10 = x.y; m.m20 = x.z;
		m.m01 = y.x; m.m11 = y.y; m.m21 = y.z;
		m.m02 = z.x; m.m12 = z.y; m.m22 = z.z;
		m.m03 = at.x; m.m13 = at.y; m.m23 = at.z;
		return m;
	}
}
