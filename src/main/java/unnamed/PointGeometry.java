package unnamed;

import java.util.Iterator;
import java.util.stream.Stream;

import org.jogamp.java3d.BoundingBox;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PointArray;
import org.jogamp.vecmath.Point3d;

/** The Java 3D point array of a set of sampled points, with their bounds. */
public class PointGeometry {

	public final GeometryArray geometry;
	public final BoundingBox bounds;
	public final int pointCount;
	private final Group2 unit;
	private final int pointSize;

	/**
	 * Builds the array from the first {@code count} points, with their colours when {@code colored}, and their
	 * alpha as well when {@code withAlpha}.
	 */
	public PointGeometry(Stream<Entry> points, int count, Group2 unit, boolean colored, boolean withAlpha, int pointSize) {
		this.unit = unit;
		this.pointSize = pointSize;
		int format = GeometryArray.COORDINATES;
		if (colored) {
			format |= withAlpha ? GeometryArray.COLOR_4 : GeometryArray.COLOR_3;
		}
		double[] coords = new double[count * 3];
		float[] colors = new float[count * (withAlpha ? 4 : 3)];
		Point3d lower = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
		Point3d upper = new Point3d(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
		int n = 0;
		Iterator<Entry> it = points.iterator();
		while (n < count && it.hasNext()) {
			Entry e = it.next();
			double x = e.getX(), y = e.getY(), z = e.getZ();
			coords[3 * n] = x;
			coords[3 * n + 1] = y;
			coords[3 * n + 2] = z;
			lower.set(Math.min(lower.x, x), Math.min(lower.y, y), Math.min(lower.z, z));
			upper.set(Math.max(upper.x, x), Math.max(upper.y, y), Math.max(upper.z, z));
			int argb = e.getColor();
			int c = withAlpha ? 4 * n : 3 * n;
			colors[c] = ((argb >> 16) & 0xFF) / 255f;
			colors[c + 1] = ((argb >> 8) & 0xFF) / 255f;
			colors[c + 2] = (argb & 0xFF) / 255f;
			if (withAlpha) {
				colors[c + 3] = ((argb >>> 24) & 0xFF) / 255f;
			}
			n++;
		}
		this.pointCount = n;
		if (n == 0) {
			this.geometry = null;
			this.bounds = new BoundingBox();
			return;
		}
		PointArray array = new PointArray(n, format);
		array.setCoordinates(0, coords, 0, n);
		if (colored) {
			array.setColors(0, colors, 0, n);
		}
		this.geometry = array;
		this.bounds = new BoundingBox(lower, upper);
	}

	public boolean isValid() {
		return geometry != null && pointCount > 0;
	}

	/** Names the geometry by its point count, as shown in the scene. */
	public String getLabel() {
		return pointCount + " points";
	}
}
