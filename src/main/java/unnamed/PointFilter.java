package unnamed;

import geometry.Matrix4;

import java.util.List;

/** Tells whether a point lies in the box the positions of a set of scene elements span. */
public class PointFilter {
	private double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, minZ = Double.POSITIVE_INFINITY;
	private double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;

	/** The box of the elements' positions; with {@code recursive} the elements below them count too. */
	public PointFilter(List<?> elements, boolean recursive) {
		add(elements, recursive);
	}

	private void add(List<?> elements, boolean recursive) {
		if (elements == null)
			return;
		for (Object element : elements) {
			if (!(element instanceof FormField))
				continue;
			Matrix4 t = ((FormField) element).getTransform();
			double x = t != null ? t.m03 : 0, y = t != null ? t.m13 : 0, z = t != null ? t.m23 : 0;
			minX = Math.min(minX, x);
			minY = Math.min(minY, y);
			minZ = Math.min(minZ, z);
			maxX = Math.max(maxX, x);
			maxY = Math.max(maxY, y);
			maxZ = Math.max(maxZ, z);
			if (recursive && element instanceof FormNode)
				add(((FormNode) element).getChildren(false), true);
		}
	}

	/** Whether the point lies in the box widened by the tolerance on every side; never for no elements. */
	public boolean containsPoint(double x, double y, double z, double tolerance) {
		return x >= minX - tolerance && x <= maxX + tolerance && y >= minY - tolerance && y <= maxY + tolerance
				&& z >= minZ - tolerance && z <= maxZ + tolerance;
	}
}
