package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jogamp.vecmath.Point3f;

import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;

/**
 * A track: a chain of points (in local coordinates) with a radius, placed by the track matrix; the tag matrix places
 * its label.
 */
public class Component2 extends Entity2 {

	private final List<Point33> points = new ArrayList<>();
	private double radius;
	private final Matrix42 trackMatrix = new Matrix42();
	private final Matrix42 tagMatrix = new Matrix42();
	private boolean shapeFinished;

	public Component2(AppContext3 context, Project project) {
		super(context, project);
		trackMatrix.setIdentity();
		tagMatrix.setIdentity();
	}

	public Matrix42 getTrackMatrix() {
		return trackMatrix;
	}

	public Matrix42 getTagMatrix() {
		return tagMatrix;
	}

	public int getPointCount() {
		return points.size();
	}

	public int getNodeCount() {
		return points.size();
	}

	/** The point, in local coordinates or (if {@code world}) placed by the track matrix. */
	public Point33 getPoint(int index, boolean world) {
		Point33 p = new Point33(points.get(index));
		if (world)
			trackMatrix.transform(p);
		return p;
	}

	public List<Point33> getPoints() {
		return Collections.unmodifiableList(points);
	}

	/** Takes the points (float or double tuples) as the new chain. */
	public void setPoints(List<?> newPoints) {
		points.clear();
		for (Object o : newPoints) {
			if (o instanceof Point3f)
				points.add(new Point33((Point3f) o));
			else if (o instanceof org.jogamp.vecmath.Tuple3d)
				points.add(new Point33((org.jogamp.vecmath.Tuple3d) o));
		}
		shapeFinished = false;
	}

	/** The chain through the points, with the given radius. */
	public void setSpan(List<Point32> span, float radius) {
		setPoints(span);
		this.radius = radius;
	}

	/** A single node at the centre, with the given radius. */
	public void setShape(Point33 center, double radius) {
		points.clear();
		points.add(new Point33(center));
		this.radius = radius;
		shapeFinished = false;
	}

	/** The centre of the points, in local coordinates or (if {@code world}) placed by the track matrix. */
	public Point33 getCenter(boolean world) {
		Point33 c = new Point33();
		if (!points.isEmpty()) {
			for (Point33 p : points)
				c.add(p);
			c.scale(1.0f / points.size());
		}
		if (world)
			trackMatrix.transform(c);
		return c;
	}

	public double getRadius(boolean world) {
		return world ? radius * trackMatrix.getScale() : radius;
	}

	public double getWidth(boolean world) {
		return 2.0 * getRadius(world);
	}

	/** Sets the size across the track. */
	public void setSize(double extent) {
		radius = 0.5 * extent;
	}

	/** The size across the track. */
	public double getExtent(boolean world) {
		return getWidth(world);
	}

	public double getTotalLength() {
		double length = 0.0;
		for (int i = 1; i < points.size(); i++)
			length += points.get(i).distance(points.get(i - 1));
		return length;
	}

	/**
	 * Smooths the chain: each inner point moves by {@code factor} towards the middle of its neighbours; an
	 * {@code interactive} update also refreshes the item.
	 */
	public void update(double factor, boolean interactive) {
		if (points.size() > 2) {
			List<Point33> old = new ArrayList<>();
			for (Point33 p : points)
				old.add(new Point33(p));
			for (int i = 1; i < points.size() - 1; i++) {
				Point33 mid = new Point33(old.get(i - 1));
				mid.add(old.get(i + 1));
				mid.scale(0.5f);
				points.get(i).interpolate(mid, (float) factor);
			}
			shapeFinished = false;
		}
		if (interactive)
			refresh();
	}

	public void finishShape() {
		shapeFinished = true;
	}

	public boolean isShapeFinished() {
		return shapeFinished;
	}

	/** Builds the shape again from the points. */
	public void rebuild() {
		shapeFinished = false;
		update(false);
		finishShape();
	}

	/** Makes the current shape the saved one. */
	public void commit() {
		finishShape();
		update(true);
	}

	/** Marks the event on the item, and shows the change unless {@code quiet}. */
	public void fire(ArtifactEvent event, boolean quiet) {
		setFlag(event, true);
		if (!quiet)
			refresh();
	}

	public void notifyChange(ArtifactEvent event, boolean quiet) {
		fire(event, quiet);
	}
}
