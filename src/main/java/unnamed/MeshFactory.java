package unnamed;

import geometry.MutableVector3;
import geometry.Point32;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Builds the meshes of the solids the indicators show. */
public final class MeshFactory {

	private MeshFactory() {
	}

	/**
	 * A unit sphere (radius 1, centred on the origin): an icosahedron whose triangles are split in four
	 * {@code subdivisions} times, the new points pushed onto the sphere. Its vertices hold three points a triangle,
	 * its points the distinct corners, its normals the outward direction at each vertex.
	 */
	public static Indicator create(int subdivisions) {
		double t = (1.0 + Math.sqrt(5.0)) / 2.0;
		List<Point32> corners = new ArrayList<>();
		double[][] base = { { -1, t, 0 }, { 1, t, 0 }, { -1, -t, 0 }, { 1, -t, 0 }, { 0, -1, t }, { 0, 1, t },
				{ 0, -1, -t }, { 0, 1, -t }, { t, 0, -1 }, { t, 0, 1 }, { -t, 0, -1 }, { -t, 0, 1 } };
		for (double[] c : base) {
			corners.add(unit(c[0], c[1], c[2]));
		}
		int[][] faces = { { 0, 11, 5 }, { 0, 5, 1 }, { 0, 1, 7 }, { 0, 7, 10 }, { 0, 10, 11 }, { 1, 5, 9 },
				{ 5, 11, 4 }, { 11, 10, 2 }, { 10, 7, 6 }, { 7, 1, 8 }, { 3, 9, 4 }, { 3, 4, 2 }, { 3, 2, 6 },
				{ 3, 6, 8 }, { 3, 8, 9 }, { 4, 9, 5 }, { 2, 4, 11 }, { 6, 2, 10 }, { 8, 6, 7 }, { 9, 8, 1 } };
		List<int[]> triangles = new ArrayList<>(List.of(faces));
		for (int level = 0; level < subdivisions; level++) {
			Map<Long, Integer> middles = new HashMap<>();
			List<int[]> split = new ArrayList<>(triangles.size() * 4);
			for (int[] f : triangles) {
				int a = middle(f[0], f[1], corners, middles);
				int b = middle(f[1], f[2], corners, middles);
				int c = middle(f[2], f[0], corners, middles);
				split.add(new int[] { f[0], a, c });
				split.add(new int[] { f[1], b, a });
				split.add(new int[] { f[2], c, b });
				split.add(new int[] { a, b, c });
			}
			triangles = split;
		}
		Indicator mesh = new Indicator(null);
		mesh.points = corners.toArray(new Point32[0]);
		mesh.vertices = new Point32[triangles.size() * 3];
		mesh.normals = new MutableVector3[mesh.vertices.length];
		int n = 0;
		for (int[] f : triangles) {
			for (int index : f) {
				Point32 p = corners.get(index);
				mesh.vertices[n] = new Point32(p);
				mesh.normals[n] = new MutableVector3((float) p.x, (float) p.y, (float) p.z);
				n++;
			}
		}
		mesh.finish();
		return mesh;
	}

	private static Point32 unit(double x, double y, double z) {
		double length = Math.sqrt(x * x + y * y + z * z);
		return new Point32(x / length, y / length, z / length);
	}

	/** The index of the point halfway between the two on the sphere, added once. */
	private static int middle(int i, int j, List<Point32> corners, Map<Long, Integer> middles) {
		long key = ((long) Math.min(i, j) << 32) | Math.max(i, j);
		Integer index = middles.get(key);
		if (index == null) {
			Point32 a = corners.get(i);
			Point32 b = corners.get(j);
			corners.add(unit((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2));
			index = corners.size() - 1;
			middles.put(key, index);
		}
		return index;
	}
}
