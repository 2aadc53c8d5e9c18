package unnamed;

import geometry.Point2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import org.jogamp.vecmath.Tuple3d;

/** Draws the handles of the shapes and their labels over a view. */
public final class HandleRenderer {

	private HandleRenderer() {
	}

	/**
	 * Draws a square handle of {@code size} pixels at the world point: filled with {@code fill} when {@code filled},
	 * outlined with {@code outline} when {@code outlined}, with the composite if one is given.
	 */
	public static void drawHandle(Tuple3d point, int size, Filter2 view, Graphics2D g, Color fill, Color outline,
			boolean filled, boolean outlined, Composite composite) {
		if (point == null || view == null || g == null) {
			return;
		}
		Point2 p = view.toScreen(point);
		int half = size / 2;
		int x = (int) Math.round(p.x) - half;
		int y = (int) Math.round(p.y) - half;
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (composite != null) {
				g2.setComposite(composite);
			}
			if (filled && fill != null) {
				g2.setColor(fill);
				g2.fillRect(x, y, size, size);
			}
			if (outlined && outline != null) {
				g2.setColor(outline);
				g2.setStroke(new BasicStroke(1f));
				g2.drawRect(x, y, size, size);
			}
		} finally {
			g2.dispose();
		}
	}

	/** The text of a handle's position: its coordinates. */
	public static String getAnchorText(Tuple3d point, Settings settings, Preferences2 preferences) {
		if (point == null) {
			return "";
		}
		return Format.format(point.x) + ", " + Format.format(point.y) + ", " + Format.format(point.z);
	}

	/**
	 * Draws the text next to the world point, moved by (dx, dy) pixels and set off by {@code gap} pixels: on a
	 * {@code background} box when {@code boxed}, framed when {@code framed}; the colours default to white text on
	 * black, the font to the graphics' font.
	 */
	public static void drawLabel(Tuple3d point, String text, boolean boxed, boolean framed, Color background,
			Color foreground, int dx, int dy, int gap, Font font, Filter2 view, Graphics2D g, boolean antialias) {
		if (point == null || text == null || text.isEmpty() || view == null || g == null) {
			return;
		}
		Point2 p = view.toScreen(point);
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (antialias) {
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			}
			if (font != null) {
				g2.setFont(font);
			}
			FontMetrics fm = g2.getFontMetrics();
			int x = (int) Math.round(p.x) + dx + gap;
			int y = (int) Math.round(p.y) + dy - gap;
			int w = fm.stringWidth(text);
			int h = fm.getHeight();
			Color back = background != null ? background : Color.BLACK;
			Color fore = foreground != null ? foreground : Color.WHITE;
			if (boxed) {
				g2.setColor(back);
				g2.fillRect(x - 2, y - fm.getAscent() - 1, w + 4, h + 2);
			}
			if (framed) {
				g2.setColor(fore);
				g2.drawRect(x - 2, y - fm.getAscent() - 1, w + 4, h + 2);
			}
			g2.setColor(fore);
			g2.drawString(text, x, y);
		} finally {
			g2.dispose();
		}
	}
}
