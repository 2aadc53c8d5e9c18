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

	public String getMaterial() {
		return materialName;
	}

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	public String getStyleName() {
		return styleName;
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
}
