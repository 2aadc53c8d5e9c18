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
}
