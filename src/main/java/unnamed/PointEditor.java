package unnamed;

import geometry.Matrix42;
import geometry.MutableVector3;
import geometry.Point32;
import geometry.Point33;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Edits the points of a shape: reads them, moves single vertices, and keeps what was set on each vertex. */
public class PointEditor {

	private final Element3 owner;
	/** What was set on each vertex, by vertex and key. */
	private final Map<Integer, Map<String, Point33>> vertexInfo = new HashMap<>();

	public PointEditor(Element3 owner) {
		this.owner = owner;
	}

	/** Copies of the shape's points (the point set named by the key: the outline), taken through the matrix if given. */
	public List<Point33> readPoints(String key, Matrix42 matrix) {
		List<Point33> result = new ArrayList<>(owner.points.size());
		for (Point33 p : owner.points) {
			Point33 q = new Point33(p);
			if (matrix != null) {
				matrix.transform(q);
			}
			result.add(q);
		}
		return result;
	}

	/**
	 * Moves vertex {@code index} (or adds it after the last) to the world point, taken into the shape's coordinates
	 * through the inverse of its world transform and onto the plane of the frame if given; nothing is done to a
	 * locked or invalid shape. True when the vertex was placed.
	 */
	public boolean insertVertex(int index, Point32 world, Matrix42 worldTransform, Matrix42 model, boolean locked,
			boolean closed, boolean valid, Basis frame) {
		if (locked || !valid || world == null || index < 0 || index > owner.points.size()) {
			return false;
		}
		Point33 p = new Point33(world);
		if (worldTransform != null) {
			Matrix42 inverse = new Matrix42(worldTransform);
			inverse.invert();
			inverse.transform(p);
		}
		if (frame != null) {
			double h = frame.heightOf(p.x, p.y, p.z);
			MutableVector3 n = frame.getNormal();
			p.set((float) (p.x - h * n.x), (float) (p.y - h * n.y), (float) (p.z - h * n.z));
		}
		if (index == owner.points.size()) {
			owner.points.add(p);
		} else {
			owner.points.set(index, p);
		}
		owner.markDirty();
		return true;
	}

	/**
	 * Sets the value of the key on vertex {@code index}: a point (through the transform if given) becomes the
	 * vertex's position; no point clears what the key held. The label is kept with nothing else.
	 */
	public void setVertexInfo(int index, String key, Point33 value, Matrix42 transform, String label) {
		if (index < 0 || index >= owner.points.size()) {
			return;
		}
		Map<String, Point33> info = vertexInfo.computeIfAbsent(index, k -> new HashMap<>());
		if (value == null) {
			info.remove(key);
			return;
		}
		Point33 p = new Point33(value);
		if (transform != null) {
			transform.transform(p);
		}
		info.put(key, p);
		owner.points.set(index, new Point33(p));
		owner.markDirty();
	}


	/**
	 * The new place of vertex {@code index} of the loop when it is dragged to the target: the target moved onto the
	 * plane through the vertex across the normal. The result holds the vertex index with its new point; null when
	 * the loop is not valid or the index is outside it.
	 */
	public static Settings findNearest(List<Point33> loop, int index, Point32 target, boolean closed, boolean valid,
			MutableVector3 normal, Object options) {
		if (!valid || loop == null || target == null || index < 0 || index >= loop.size()) {
			return null;
		}
		Point33 vertex = loop.get(index);
		Point33 p = new Point33(target);
		if (normal != null && normal.length() > 0) {
			MutableVector3 n = new MutableVector3(normal);
			n.normalize();
			double h = (p.x - vertex.x) * n.x + (p.y - vertex.y) * n.y + (p.z - vertex.z) * n.z;
			p.set((float) (p.x - h * n.x), (float) (p.y - h * n.y), (float) (p.z - h * n.z));
		}
		Settings result = new Settings();
		result.putValue(Integer.valueOf(index), p);
		return result;
	}
}
