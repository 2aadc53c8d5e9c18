package unnamed;

import geometry.Point3;
import geometry.Point33;

import java.util.Objects;

/** The reference corners of a template: an origin and an opposite point, and the x and y vectors at them. */
public class Frame2 {
	public Point33 origin = new Point33();
	public Point3 xVector = new Point3();
	public Point33 oppositePoint = new Point33();
	public Point3 yVector = new Point3();

	public Frame2() {
	}

	public Frame2(Frame2 other) {
		copyFrom(other);
	}

	public void setOrigin(Point33 origin) {
		this.origin = origin;
	}

	public void setXVector(Point3 xVector) {
		this.xVector = xVector;
	}

	public void setOppositePoint(Point33 oppositePoint) {
		this.oppositePoint = oppositePoint;
	}

	public void setYVector(Point3 yVector) {
		this.yVector = yVector;
	}

	/** Back to the zero corners and vectors. */
	public void reset() {
		origin = new Point33();
		xVector = new Point3();
		oppositePoint = new Point33();
		yVector = new Point3();
	}

	/** Takes copies of the other frame's corners and vectors. */
	public void copyFrom(Frame2 other) {
		origin = other.origin == null ? null : new Point33(other.origin);
		xVector = other.xVector == null ? null : new Point3(other.xVector);
		oppositePoint = other.oppositePoint == null ? null : new Point33(other.oppositePoint);
		yVector = other.yVector == null ? null : new Point3(other.yVector);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Frame2 other)) {
			return false;
		}
		return Objects.equals(origin, other.origin) && Objects.equals(xVector, other.xVector)
				&& Objects.equals(oppositePoint, other.oppositePoint) && Objects.equals(yVector, other.yVector);
	}

	@Override
	public int hashCode() {
		return Objects.hash(origin, xVector, oppositePoint, yVector);
	}

	/** For an outline: the indices of its distinct points in order, and the frame of its plane. */
	private java.util.List<Integer> order = new java.util.ArrayList<>();
	private Basis basis;

	/**
	 * The frame of the outline through the points: consecutive repeated points are dropped (and the last one when
	 * it repeats the first, unless {@code keepClosing}); the frame lies at the first point, its x axis along the
	 * first edge and its normal by Newell's method.
	 */
	public Frame2(java.util.List<Point33> points, boolean keepClosing) {
		if (points == null) {
			return;
		}
		int n = points.size();
		for (int i = 0; i < n; i++) {
			Point33 p = points.get(i);
			if (p == null) {
				continue;
			}
			if (!order.isEmpty() && points.get(order.get(order.size() - 1)).epsilonEquals(p, 1e-6f)) {
				continue;
			}
			order.add(i);
		}
		if (!keepClosing && order.size() > 1 && points.get(order.get(0)).epsilonEquals(points.get(order.get(order.size() - 1)), 1e-6f)) {
			order.remove(order.size() - 1);
		}
		if (order.size() < 3) {
			return;
		}
		java.util.List<Point33> distinct = new java.util.ArrayList<>();
		for (int i : order) {
			distinct.add(points.get(i));
		}
		geometry.Vector3 normal = ListUtil.normal(distinct);
		if (normal == null) {
			return;
		}
		Point33 first = distinct.get(0);
		Point33 second = distinct.get(1);
		geometry.Vector3 xAxis = new geometry.Vector3(second.x - first.x, second.y - first.y, second.z - first.z);
		geometry.Vector3 yAxis = new geometry.Vector3();
		yAxis.cross(normal, xAxis);
		basis = new Basis();
		basis.setOrigin(first);
		basis.setAxes(xAxis, yAxis, false, false);
		this.origin = new Point33(first);
	}

	public java.util.List<Integer> getOrder() {
		return order;
	}

	/** The frame of the outline's plane, null when the points span no plane. */
	public Basis getBasis() {
		return basis;
	}

	public boolean isValid() {
		return basis != null;
	}

	/** Writes the point count and the points (x, y, z as floats). */
	public static void write(java.nio.ByteBuffer output, java.util.List<Point33> points) {
		output.putInt(points == null ? 0 : points.size());
		if (points != null) {
			for (Point33 p : points) {
				output.putFloat(p.x).putFloat(p.y).putFloat(p.z);
			}
		}
	}
}
