package unnamed;

import geometry.Point33;

import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.IndexedTriangleArray;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3f;

/** Builds the point lists and line and triangle geometry of the overlay shapes. */
public class MeshBuilder {

	/**
	 * The outline of a ring sector around {@code center} in the plane of {@code axisA} and {@code axisB}: the outer arc
	 * from {@code axisA} over {@code degrees}, then (when {@code closed}) the inner arc back, or the center for an inner
	 * radius of zero.
	 */
	public static Point33[] build(Point33 center, boolean closed, Tuple3f axisA, Tuple3f axisB, float innerRadius,
			float outerRadius, int degrees) {
		Vector3f a = new Vector3f(axisA);
		Vector3f b = new Vector3f(axisB);
		if (a.length() == 0f || b.length() == 0f) {
			return null;
		}
		a.normalize();
		b.normalize();
		int steps = Math.max(1, Math.abs(degrees));
		double sweep = Math.toRadians(degrees);
		float outer = Math.max(innerRadius, outerRadius);
		float inner = Math.min(innerRadius, outerRadius);
		int count = steps + 1;
		if (closed) {
			count += inner > 0f ? steps + 1 : 1;
		}
		Point33[] points = new Point33[count];
		int n = 0;
		for (int i = 0; i <= steps; i++) {
			points[n++] = arcPoint(center, a, b, outer, sweep * i / steps);
		}
		if (closed) {
			if (inner > 0f) {
				for (int i = steps; i >= 0; i--) {
					points[n++] = arcPoint(center, a, b, inner, sweep * i / steps);
				}
			} else {
				points[n++] = new Point33(center);
			}
		}
		return points;
	}

	public static Point33[] buildStrip(Point33 center, boolean closed, Tuple3f axisA, Tuple3f axisB, float innerRadius,
			float outerRadius, int degrees) {
		return build(center, closed, axisA, axisB, innerRadius, outerRadius, degrees);
	}

	/** A line through the points in one colour, lifted by {@code offset} along z; closed, it returns to the first point. */
	public static GeometryArray build(Point33[] points, boolean closed, Color3f color, float offset) {
		int count = points.length + (closed && points.length > 0 ? 1 : 0);
		LineStripArray lines = new LineStripArray(count, GeometryArray.COORDINATES | GeometryArray.COLOR_3,
				new int[] { count });
		for (int i = 0; i < count; i++) {
			Point33 p = points[i % points.length];
			lines.setCoordinate(i, new Point33(p.x, p.y, p.z + offset));
			lines.setColor(i, color);
		}
		return lines;
	}

	public static GeometryArray buildOutline(Point33[] points, boolean closed, Color3f color, float offset) {
		return build(points, closed, color, offset);
	}

	/** A line shape through the vertices with the given appearance. */
	public static Shape3D createPolyline(List<? extends Tuple3d> vertices, boolean closed, Color3f color, float offset,
			Appearance appearance, boolean pickable) {
		Point33[] points = new Point33[vertices.size()];
		for (int i = 0; i < points.length; i++) {
			Tuple3d v = vertices.get(i);
			points[i] = new Point33((float) v.x, (float) v.y, (float) v.z);
		}
		Shape3D shape = new Shape3D(build(points, closed, color, offset), appearance);
		shape.setPickable(pickable);
		return shape;
	}

	/** The points of a circle of the given radius around the origin of the basis, in the plane of its x and y axes. */
	public static Point33[] circle(Basis basis, double radius, int segments) {
		Vector3f x = new Vector3f(basis.getAxisX());
		Vector3f y = new Vector3f(basis.getAxisY());
		Point33 origin = new Point33(basis.getOrigin());
		Point33[] points = new Point33[segments];
		for (int i = 0; i < segments; i++) {
			double angle = 2 * Math.PI * i / segments;
			float cx = (float) (radius * Math.cos(angle));
			float cy = (float) (radius * Math.sin(angle));
			points[i] = new Point33(origin.x + cx * x.x + cy * y.x, origin.y + cx * x.y + cy * y.y,
					origin.z + cx * x.z + cy * y.z);
		}
		return points;
	}

	/** The outline of a handle: a circle of the tolerance radius around the origin of the basis. */
	public static Point33[] buildMesh(Basis basis, double tolerance, int segments) {
		return circle(basis, tolerance, segments);
	}

	/** A triangle shape over the points, three indices per triangle. */
	public static Shape3D createShape(List<Point33> points, int[] indices, Appearance appearance, boolean pickable) {
		IndexedTriangleArray triangles = new IndexedTriangleArray(points.size(), GeometryArray.COORDINATES,
				indices.length);
		for (int i = 0; i < points.size(); i++) {
			triangles.setCoordinate(i, points.get(i));
		}
		triangles.setCoordinateIndices(0, indices);
		Shape3D shape = new Shape3D(triangles, appearance);
		shape.setPickable(pickable);
		return shape;
	}

	private static Point33 arcPoint(Point33 center, Vector3f a, Vector3f b, float radius, double angle) {
		float ca = (float) (radius * Math.cos(angle));
		float sb = (float) (radius * Math.sin(angle));
		return new Point33(center.x + ca * a.x + sb * b.x, center.y + ca * a.y + sb * b.y, center.z + ca * a.z + sb * b.z);
	}
}
