package unnamed;

import geometry.Point33;
import geometry.Vector3;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleArray;
import org.jogamp.vecmath.Vector3f;

/** Builds the triangles of extruded outlines (prisms) for the scene. */
public final class GeometryBuilder {

	private GeometryBuilder() {
	}

	/** Puts the geometries into the shape, in place of what it held. */
	public static void setGeometry(Shape3D shape, List<Geometry> geometries) {
		shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
		shape.removeAllGeometries();
		if (geometries != null) {
			for (Geometry g : geometries) {
				shape.addGeometry(g);
			}
		}
	}

	/**
	 * The faces of the outline extruded by {@code height} along its normal: face 0 is the base, faces 1 to n the sides
	 * (side i starts at point i), face n + 1 the top; only the faces of the given indices (all when null). Each face is
	 * one triangle array with its normals. The inner loops (holes) are left out of the caps.
	 */
	public static List<Geometry> build(List<Point33> base, List<GuardRail> holes, float height, List<Integer> indices) {
		List<Geometry> result = new ArrayList<>();
		if (base == null || base.size() < 3) {
			return result;
		}
		Vector3 n = ListUtil.normal(base);
		if (n == null || n.length() == 0) {
			return result;
		}
		n.normalize();
		int count = base.size();
		List<Point33> top = new ArrayList<>(count);
		for (Point33 p : base) {
			top.add(new Point33((float) (p.x + n.x * height), (float) (p.y + n.y * height), (float) (p.z + n.z * height)));
		}
		for (int face = 0; face < count + 2; face++) {
			if (indices != null && !indices.contains(face)) {
				continue;
			}
			List<Point33> triangles = new ArrayList<>();
			Vector3f normal;
			if (face == 0) {
				List<Point33> reversed = new ArrayList<>(base);
				java.util.Collections.reverse(reversed);
				triangulate(reversed, n, true, triangles);
				normal = new Vector3f((float) -n.x, (float) -n.y, (float) -n.z);
			} else if (face == count + 1) {
				triangulate(top, n, false, triangles);
				normal = new Vector3f((float) n.x, (float) n.y, (float) n.z);
			} else {
				int i = face - 1, j = (i + 1) % count;
				Point33 a = base.get(i), b = base.get(j), c = top.get(j), d = top.get(i);
				triangles.add(a);
				triangles.add(b);
				triangles.add(c);
				triangles.add(a);
				triangles.add(c);
				triangles.add(d);
				normal = new Vector3f();
				normal.cross(new Vector3f(b.x - a.x, b.y - a.y, b.z - a.z), new Vector3f(d.x - a.x, d.y - a.y, d.z - a.z));
				if (normal.length() > 0) {
					normal.normalize();
				}
			}
			if (triangles.isEmpty()) {
				continue;
			}
			TriangleArray array = new TriangleArray(triangles.size(), GeometryArray.COORDINATES | GeometryArray.NORMALS);
			for (int k = 0; k < triangles.size(); k++) {
				array.setCoordinate(k, triangles.get(k));
				array.setNormal(k, normal);
			}
			result.add(array);
		}
		return result;
	}

	/**
	 * Cuts the outline (its points around the normal, counter-clockwise unless {@code flipped}) into triangles by
	 * clipping ears; the corners of the triangles are added to {@code out}.
	 */
	private static void triangulate(List<Point33> outline, Vector3 normal, boolean flipped, List<Point33> out) {
		// project onto the plane of the two axes the normal is least along
		double ax = Math.abs(normal.x), ay = Math.abs(normal.y), az = Math.abs(normal.z);
		int drop = ax >= ay && ax >= az ? 0 : ay >= az ? 1 : 2;
		double sign = (drop == 0 ? normal.x : drop == 1 ? normal.y : normal.z) < 0 ? -1 : 1;
		if (flipped) {
			sign = -sign;
		}
		List<Integer> remaining = new ArrayList<>();
		for (int i = 0; i < outline.size(); i++) {
			remaining.add(i);
		}
		int guard = 0;
		while (remaining.size() > 3 && guard++ < outline.size() * outline.size()) {
			boolean clipped = false;
			for (int k = 0; k < remaining.size(); k++) {
				int ia = remaining.get((k + remaining.size() - 1) % remaining.size());
				int ib = remaining.get(k);
				int ic = remaining.get((k + 1) % remaining.size());
				double[] a = project(outline.get(ia), drop), b = project(outline.get(ib), drop), c = project(outline.get(ic), drop);
				if (sign * cross(a, b, c) <= 0) {
					continue;
				}
				boolean empty = true;
				for (int m : remaining) {
					if (m != ia && m != ib && m != ic && insideTriangle(project(outline.get(m), drop), a, b, c, sign)) {
						empty = false;
						break;
					}
				}
				if (!empty) {
					continue;
				}
				out.add(outline.get(ia));
				out.add(outline.get(ib));
				out.add(outline.get(ic));
				remaining.remove(k);
				clipped = true;
				break;
			}
			if (!clipped) {
				break;
			}
		}
		// what is left (a triangle, or a knot no ear could be cut from) is closed as a fan
		for (int k = 1; k + 1 < remaining.size(); k++) {
			out.add(outline.get(remaining.get(0)));
			out.add(outline.get(remaining.get(k)));
			out.add(outline.get(remaining.get(k + 1)));
		}
	}

	private static double[] project(Point33 p, int drop) {
		return drop == 0 ? new double[] { p.y, p.z } : drop == 1 ? new double[] { p.z, p.x } : new double[] { p.x, p.y };
	}

	private static double cross(double[] a, double[] b, double[] c) {
		return (b[0] - a[0]) * (c[1] - a[1]) - (b[1] - a[1]) * (c[0] - a[0]);
	}

	private static boolean insideTriangle(double[] p, double[] a, double[] b, double[] c, double sign) {
		return sign * cross(a, b, p) >= 0 && sign * cross(b, c, p) >= 0 && sign * cross(c, a, p) >= 0;
	}
}
