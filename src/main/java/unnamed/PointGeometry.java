package unnamed;

import java.util.Iterator;
import java.util.stream.Stream;

import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PointArray;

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
		BoundingBox box = new BoundingBox();
		int n = 0;
		Iterator<Entry> it = points.iterator();
		while (n < count && it.hasNext()) {
			Entry e = it.next();
			double x = e.getX(), y = e.getY(), z = e.getZ();
			coords[3 * n] = x;
			coords[3 * n + 1] = y;
			coords[3 * n + 2] = z;
			box.addCoordinates(x, y, z);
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
			this.bounds = box;
			return;
		}
		PointArray array = new PointArray(n, format);
		array.setCoordinates(0, coords, 0, n);
		if (colored) {
			array.setColors(0, colors, 0, n);
		}
		this.geometry = array;
		this.bounds = box;
	}

	public boolean isValid() {
		return geometry != null && pointCount > 0;
	}

	/** Names the geometry by its point count, as shown in the scene. */
	public String getLabel() {
		return pointCount + " points";
	}
}
