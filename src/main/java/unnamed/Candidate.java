package unnamed;

import geometry.Dimensions;

/** A cylinder found by a candidate search: its centre, axis direction, radius and length. */
public class Candidate {

	public final double radius;
	private final double x;
	private final double y;
	private final double z;
	private final Dimensions direction;
	private final double length;

	public Candidate(double x, double y, double z, Dimensions direction, double radius, double length) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.direction = direction;
		this.radius = radius;
		this.length = length;
	}

	public double x() {
		return x;
	}

	public double y() {
		return y;
	}

	public double z() {
		return z;
	}

	/** The direction of the axis. */
	public Dimensions direction() {
		return direction;
	}

	/** The node of the candidate: the centre and axis of its cross-section. */
	public final Node node = new Node();

	public Node getNode() {
		return node;
	}

	/** The centre and axis of a candidate's cross-section. */
	public class Node {
		public geometry.Camera getCenter() {
			return new geometry.Camera(x, y, z);
		}

		public Dimensions getAxis() {
			return direction;
		}


	}

	/** The size across the cylinder. */
	public double getWidth() {
		return 2.0 * radius;
	}

	/** The length along the axis. */
	public double getHeight() {
		return length;
	}

	public double getDepth() {
		return 2.0 * radius;
	}
}
