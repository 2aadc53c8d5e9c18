package unnamed;

import geometry.Point2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** Draws the guide lines and handles of a shape being edited over a view. */
public final class GuardLines {

	private GuardLines() {
	}

	/** Draws a square handle of {@code size} pixels at the world point. */
	public static void drawHandle(Tuple3d point, int size, Filter2 view, Graphics2D g, Color fill, Color outline,
			boolean filled, boolean outlined, Composite composite) {
		HandleRenderer.drawHandle(point, size, view, g, fill, outline, filled, outlined, composite);
	}

	/**
	 * Draws the line between the world points, {@code width} world units wide (at least a pixel); without an end
	 * point, a ring of {@code width} pixels around the start point.
	 */
	public static void drawLine(Tuple3d start, Tuple3d end, double width, Color color, Filter2 view, Graphics2D g) {
		if (start == null || view == null || g == null) {
			return;
		}
		Point2 a = view.toScreen(start);
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setColor(color);
			if (end == null) {
				double r = Math.max(1, width);
				g2.draw(new Ellipse2D.Double(a.x - r, a.y - r, 2 * r, 2 * r));
				return;
			}
			Point2 b = view.toScreen(end);
			Point3d mid = new Point3d((start.x + end.x) / 2, (start.y + end.y) / 2, (start.z + end.z) / 2);
			float pixels = (float) Math.max(1.0, width * view.getDepthScale(new geometry.Point32(mid), null));
			g2.setStroke(new BasicStroke(pixels));
			g2.draw(new Line2D.Double(a.x, a.y, b.x, b.y));
		} finally {
			g2.dispose();
		}
	}

	public static void drawLine(Tuple3f start, Tuple3d end, double width, Color color, Filter2 view, Graphics2D g) {
		drawLine(start == null ? null : new Point3d(start), end, width, color, view, g);
	}
}
