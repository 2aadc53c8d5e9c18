package unnamed;

import geometry.Point32;
import geometry.Vector3;

import java.awt.Color;

import org.jogamp.vecmath.Point3f;

/**
 * The faces of a solid (the front or back side of an object, or a cylinder's or box's surfaces), as an entity. The
 * base solid is the ball of the entity's size around its position; cylinders and boxes refine its geometry.
 */
public class Sides extends Entity2 {

	private String materialName;
	private String styleName;

	public Sides() {
	}

	public Sides(AppContext3 context, Project project) {
		super(context, project);
	}

	/** Has the solid's 3D node built again from its current shape. */
	public void rebuild() {
		markDirty();
	}

	public void setMaterial(String name, boolean notify) {
		this.materialName = name;
		if (notify) markDirty();
	}


	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}


	/** Sets the colour of the faces; {@code notify} has the node rebuilt. */
	public void setColor(Color color, boolean notify, boolean unused) {
		setColor(color);
		if (notify) markDirty();
	}

	/** Distance of the point from the solid's surface: negative inside, positive outside. */
	public double distance(double x, double y, double z) {
		return signedDistanceTo(new Point3f((float) x, (float) y, (float) z));
	}

	/** The box holding the solid. */
	public BoundingBox2 computeBounds() {
		Point3f c = getPosition();
		double r = getSize() * 0.5;
		BoundingBox2 box = new BoundingBox2();
		box.addCoordinates(c.x - r, c.y - r, c.z - r);
		box.addCoordinates(c.x + r, c.y + r, c.z + r);
		return box;
	}

	/** The first point where the ray from the origin meets the solid's surface, or null. */
	public PickResult rayIntersect(Point32 origin, Vector3 ray) {
		if (ray.lengthSquared() == 0) return null;
		Vector3 d = new Vector3(ray);
		d.normalize();
		Point3f c = getPosition();
		double r = getSize() * 0.5;
		double wx = origin.x - c.x, wy = origin.y - c.y, wz = origin.z - c.z;
		double b = 2 * (d.x * wx + d.y * wy + d.z * wz);
		double cc = wx * wx + wy * wy + wz * wz - r * r;
		double disc = b * b - 4 * cc;
		if (disc < 0) return null;
		double sq = Math.sqrt(disc);
		for (double t : new double[] { (-b - sq) / 2, (-b + sq) / 2 }) {
			if (t >= 0) {
				return new PickResult(new Point32(origin.x + t * d.x, origin.y + t * d.y, origin.z + t * d.z), t);
			}
		}
		return null;
	}

	/** The scene node made for a solid. */
	public static class SolidNode {
		public final org.jogamp.java3d.Node node;

		public SolidNode(org.jogamp.java3d.Node node) {
			this.node = node;
		}
	}

	/** The solid's node for the view: its surface triangles in its style and colour, carrying the owner as data. */
	public SolidNode createNode(Filter2 view, Entity2 owner) {
		org.jogamp.java3d.BranchGroup group = createBranchGroup(view);
		group.setUserData(owner != null ? owner : this);
		java.util.List<Point32> corners = getTriangles();
		if (corners.size() >= 3) {
			int count = corners.size() - corners.size() % 3;
			org.jogamp.java3d.TriangleArray triangles = new org.jogamp.java3d.TriangleArray(count,
					org.jogamp.java3d.GeometryArray.COORDINATES | org.jogamp.java3d.GeometryArray.NORMALS);
			for (int i = 0; i < count; i += 3) {
				Point32 a = corners.get(i), b = corners.get(i + 1), c = corners.get(i + 2);
				Vector3 u = new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
				Vector3 v = new Vector3(c.x - a.x, c.y - a.y, c.z - a.z);
				Vector3 n = new Vector3();
				n.cross(u, v);
				if (n.lengthSquared() > 0)
					n.normalize();
				org.jogamp.vecmath.Vector3f normal = new org.jogamp.vecmath.Vector3f(n);
				for (int k = 0; k < 3; k++) {
					triangles.setCoordinate(i + k, corners.get(i + k));
					triangles.setNormal(i + k, normal);
				}
			}
			org.jogamp.java3d.Appearance appearance = Filter2.createAppearance(ColorRole.UNSELECTED, styleName, "", null,
					getColor(), view, true);
			group.addChild(new org.jogamp.java3d.Shape3D(triangles, appearance));
		}
		return new SolidNode(group);
	}

	/** The triangles of the solid's surface, three corners each: here the ball of the entity's size around its position. */
	protected java.util.List<Point32> getTriangles() {
		java.util.List<Point32> corners = new java.util.ArrayList<>();
		Point3f c = getPosition();
		double r = getSize() * 0.5;
		if (c == null || r <= 0)
			return corners;
		int rings = 8, segments = 16;
		for (int i = 0; i < rings; i++) {
			double t0 = Math.PI * i / rings, t1 = Math.PI * (i + 1) / rings;
			for (int j = 0; j < segments; j++) {
				double p0 = 2 * Math.PI * j / segments, p1 = 2 * Math.PI * (j + 1) / segments;
				Point32 a = ballPoint(c, r, t0, p0), b = ballPoint(c, r, t1, p0), d = ballPoint(c, r, t0, p1), e = ballPoint(c, r, t1, p1);
				corners.add(a);
				corners.add(b);
				corners.add(e);
				corners.add(a);
				corners.add(e);
				corners.add(d);
			}
		}
		return corners;
	}

	private static Point32 ballPoint(Point3f c, double r, double theta, double phi) {
		return new Point32(c.x + r * Math.sin(theta) * Math.cos(phi), c.y + r * Math.sin(theta) * Math.sin(phi), c.z + r * Math.cos(theta));
	}
}
