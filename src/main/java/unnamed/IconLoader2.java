package unnamed;

import geometry.Point2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.net.URL;

import javax.swing.ImageIcon;

/** Icons read from URLs at a given size, and drawing helpers for shapes and outlined texts. */
public final class IconLoader2 {
	private static int[] flags;

	private IconLoader2() {
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] value) {
		flags = value;
	}

	/** The icon of the URL scaled to the given height, keeping its aspect ratio; null when there is none. */
	public static ImageIcon loadIcon(URL url, int size) {
		if (url == null) {
			return null;
		}
		ImageIcon icon = new ImageIcon(url);
		if (icon.getIconHeight() <= 0) {
			return null;
		}
		int width = Math.max(1, icon.getIconWidth() * size / icon.getIconHeight());
		return new ImageIcon(icon.getImage().getScaledInstance(width, size, Image.SCALE_SMOOTH));
	}

	public static ImageIcon load(URL url, int size) {
		return loadIcon(url, size);
	}

	/** The icon of the URL scaled to size x size; null when there is none. */
	public static ImageIcon loadSquareIcon(URL url, int size) {
		if (url == null) {
			return null;
		}
		ImageIcon icon = new ImageIcon(url);
		if (icon.getIconHeight() <= 0) {
			return null;
		}
		return new ImageIcon(icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}

	public static Shape rectangle(int x, int y, int width, int height) {
		return new Rectangle2D.Double(x, y, width, height);
	}

	/** Paints the rectangle at the origin in the style: filled and/or outlined as the fill mode says. */
	public static void paintRect(Graphics2D g, Point2 origin, int width, int height, FillMode fill, PaintStyle style) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (style.getComposite() != null) {
				g2.setComposite(style.getComposite());
			}
			Shape rect = new Rectangle2D.Double(origin.x, origin.y, width, height);
			if (fill.isFilled()) {
				g2.setPaint(style.getPaint());
				g2.fill(rect);
			}
			if (fill.hasOutline()) {
				g2.setColor(style.getOutlineColor());
				Stroke stroke = style.getDash() != null ? style.getDash() : style.getStroke();
				if (stroke != null) {
					g2.setStroke(stroke);
				}
				g2.draw(rect);
			}
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Draws the text at the position with an outline of the given width in the outline colour, turned by the
	 * angle (in degrees) when rotate is set, after the transform.
	 */
	public static void drawText(Graphics2D g, String text, Point2 position, Font font, boolean rotate, Color fill,
			Color outline, float outlineWidth, float angle, AffineTransform transform) {
		if (text == null || text.isEmpty()) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			if (transform != null) {
				g2.transform(transform);
			}
			g2.translate(position.x, position.y);
			if (rotate) {
				g2.rotate(Math.toRadians(angle));
			}
			FontRenderContext frc = g2.getFontRenderContext();
			Shape shape = new TextLayout(text, font, frc).getOutline(null);
			if (outline != null && outlineWidth > 0) {
				g2.setColor(outline);
				g2.setStroke(new BasicStroke(2 * outlineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g2.draw(shape);
			}
			g2.setColor(fill);
			g2.fill(shape);
		} finally {
			g2.dispose();
		}
	}
}
