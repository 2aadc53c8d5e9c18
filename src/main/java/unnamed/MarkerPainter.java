package unnamed;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** Paints the markers of picked points over a view. */
public final class MarkerPainter {

	private MarkerPainter() {
	}

	/** Paints a square marker of {@code size} pixels at the world point. */
	public static void paintMarker(Tuple3d point, int size, Filter2 view, Graphics2D g, Color fill, Color outline,
			boolean filled, boolean outlined, Composite composite) {
		HandleRenderer.drawHandle(point, size, view, g, fill, outline, filled, outlined, composite);
	}

	public static void paintMarker(Tuple3f point, int size, Filter2 view, Graphics2D g, Color fill, Color outline,
			boolean filled, boolean outlined, Composite composite) {
		if (point != null) {
			paintMarker(new org.jogamp.vecmath.Point3d(point), size, view, g, fill, outline, filled, outlined, composite);
		}
	}
}
