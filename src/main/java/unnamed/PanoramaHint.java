package unnamed;

import geometry.Camera;

import org.jogamp.vecmath.Matrix4d;

/** The six faces of a cube panorama; each face is the front face turned about its cross axis. */
public enum PanoramaHint {
	FRONT(0, 0, -1, 0, 1, 0, 0),
	RIGHT(1, 0, 0, 0, -1, 0, 90),
	BACK(0, 0, 1, 0, 1, 0, 180),
	LEFT(-1, 0, 0, 0, 1, 0, 90),
	UP(0, 1, 0, 1, 0, 0, 90),
	DOWN(0, -1, 0, -1, 0, 0, 90);

	private final double[] axis;
	private final double[] crossAxis;
	private final double angle;

	PanoramaHint(double x, double y, double z, double cx, double cy, double cz, double degrees) {
		this.axis = new double[] { x, y, z };
		this.crossAxis = new double[] { cx, cy, cz };
		this.angle = Math.toRadians(degrees);
	}

	/** The direction the face looks along. */
	public Camera getAxis() {
		return new Camera(axis[0], axis[1], axis[2]);
	}

	/** The axis about which the front face turns into this face. */
	public Camera getCrossAxis() {
		return new Camera(crossAxis[0], crossAxis[1], crossAxis[2]);
	}

	/** The rotation that turns the front face into this face. */
	public Matrix4d getRotation() {
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		if (crossAxis[0] != 0) {
			m.rotX(crossAxis[0] * angle);
		} else {
			m.rotY(crossAxis[1] * angle);
		}
		return m;
	}
}
