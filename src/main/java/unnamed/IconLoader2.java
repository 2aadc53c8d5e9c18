package unnamed;

import geometry.Point2;
import geometry.Point3;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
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


	/** The icon of the URL scaled to the given height, keeping its aspect ratio; null when there is none. */
	public static ImageIcon loadIcon(URL url, int size) {
		if (url == null) {
			return null;
		}
		ImageIcon icon = new ImageIcon(url);
		// The height is not positive when the URL gave no readable image; returning here also
		// keeps the division below from dividing by zero.
		if (icon.getIconHeight() <= 0) {
			return null;
		}
		// Integer scaling, e.g. a 200x100 image at size 50 gives width 100. The lower bound of 1
		// keeps a very narrow image from rounding down to a zero width, which the scaling would
		// reject.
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
		// Composite, paint and stroke are set on a copy, so the caller's graphics keep their
		// state; the copy is disposed even when drawing fails.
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
				// A dash stroke, when the style has one, wins over the plain stroke.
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
			// The transform is applied first, then the move to the position, then the rotation, so
			// the text turns about its own position.
			g2.translate(position.x, position.y);
			if (rotate) {
				g2.rotate(Math.toRadians(angle));
			}
			FontRenderContext frc = g2.getFontRenderContext();
			// The outline shape has the baseline start at the origin, so the position marks where
			// the baseline begins.
			Shape shape = new TextLayout(text, font, frc).getOutline(null);
			if (outline != null && outlineWidth > 0) {
				g2.setColor(outline);
				// The stroke is centred on the glyph edges; half of it falls inside and is covered
				// by the fill drawn afterwards, so twice the width leaves outlineWidth visible
				// outside. Drawing the fill first would hide that.
				g2.setStroke(new BasicStroke(2 * outlineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g2.draw(shape);
			}
			g2.setColor(fill);
			g2.fill(shape);
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Draws (when output is enabled) the box at the origin: filled and/or outlined as the fill mode says, the outline
	 * with the second stroke when there is one, else the first, and the given composites for fill and outline.
	 * @return whether the point (the mouse position, may be null) lies in the box
	 */
	public static boolean drawBox(boolean enableOutput, Point3 point, Graphics2D g, Point2 origin, int width, int height,
			FillMode fill, Color fillColor, Color lineColor, Stroke stroke, Stroke outlineStroke, Composite composite,
			Composite outlineComposite) {
		Rectangle2D box = new Rectangle2D.Double(origin.x, origin.y, width, height);
		if (enableOutput && g != null) {
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				if (fill.isFilled() && fillColor != null) {
					if (composite != null) {
						g2.setComposite(composite);
					}
					g2.setColor(fillColor);
					g2.fill(box);
				}
				if (fill.hasOutline() && lineColor != null) {
					if (outlineComposite != null) {
						g2.setComposite(outlineComposite);
					}
					Stroke s = outlineStroke != null ? outlineStroke : stroke;
					if (s != null) {
						g2.setStroke(s);
					}
					g2.setColor(lineColor);
					g2.draw(box);
				}
			} finally {
				g2.dispose();
			}
		}
		// The hit test runs whether or not anything was drawn, so callers can use it for mouse
		// checks alone. Only the point's x and y count.
		return point != null && box.contains(point.x, point.y);
	}

	/** The height of the text's capitals (the ascent) in the font. */
	public static float measureText(Graphics2D g, String text, Font font) {
		return g.getFontMetrics(font).getAscent();
	}

	/**
	 * Draws the line between two world points over the view, in the stroke and composite given: in {@code startColor}
	 * from the start point when {@code drawStart}, in {@code endColor} to the end point when {@code drawEnd} (each half,
	 * when both colours differ), with an arrow head of {@code arrowSize} pixels at the start and end when asked.
	 */
	public static void drawAxisLine(double x1, double y1, double z1, double x2, double y2, double z2, boolean arrowStart,
			boolean arrowEnd, double arrowSize, boolean drawStart, boolean drawEnd, java.awt.Color startColor,
			java.awt.Color endColor, java.awt.Font font, java.awt.BasicStroke stroke, String label,
			java.awt.Composite composite, Filter2 view, Graphics2D g) {
		if (view == null || g == null) {
			return;
		}
		geometry.Point2 a = view.toScreen(new geometry.Point32(x1, y1, z1));
		geometry.Point2 b = view.toScreen(new geometry.Point32(x2, y2, z2));
		// The screen midpoint splits the line into the start and end halves when both are drawn.
		geometry.Point2 m = new geometry.Point2((a.x + b.x) / 2, (a.y + b.y) / 2);
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (stroke != null) {
				g2.setStroke(stroke);
			}
			if (composite != null) {
				g2.setComposite(composite);
			}
			if (drawStart) {
				g2.setColor(startColor);
				g2.draw(new java.awt.geom.Line2D.Double(a.x, a.y, drawEnd ? m.x : b.x, drawEnd ? m.y : b.y));
			}
			if (drawEnd) {
				g2.setColor(endColor);
				g2.draw(new java.awt.geom.Line2D.Double(drawStart ? m.x : a.x, drawStart ? m.y : a.y, b.x, b.y));
			}
			if (arrowStart && arrowSize > 0) {
				// For the start arrow the head points at the start, coming from the end point.
				drawArrowHead(g2, b, a, arrowSize);
			}
			if (arrowEnd && arrowSize > 0) {
				drawArrowHead(g2, a, b, arrowSize);
			}
			if (label != null && !label.isEmpty()) {
				if (font != null) {
					g2.setFont(font);
				}
				// The label sits 3 pixels right of and above the end point.
				g2.drawString(label, (float) b.x + 3, (float) b.y - 3);
			}
		} finally {
			g2.dispose();
		}
	}

	private static void drawArrowHead(Graphics2D g, geometry.Point2 from, geometry.Point2 tip, double size) {
		// Each wing runs size pixels back from the tip at 0.4 radians either side of the line.
		// With size 10 on a line pointing right, the wings end about 9.2 pixels left and 3.9
		// pixels above and below the tip.
		double angle = Math.atan2(tip.y - from.y, tip.x - from.x);
		for (double side : new double[] { -0.4, 0.4 }) {
			g.draw(new java.awt.geom.Line2D.Double(tip.x, tip.y, tip.x - size * Math.cos(angle + side),
					tip.y - size * Math.sin(angle + side)));
		}
	}

	/** Draws a square marker of {@code size} pixels at the world point. */
	/**
	 * Draws the marker of a point: filled in the colour and outlined white when focused (else darker); with
	 * {@code enlarged} twice the size.
	 */
	public static void drawMarker(geometry.Point32 p, int size, Filter2 view, Graphics2D g, boolean focused,
			java.awt.Color color, boolean filled, boolean outlined, java.awt.Composite composite, boolean enlarged) {
		if (p == null || color == null)
			return;
		drawMarker(p.x, p.y, p.z, enlarged ? 2 * size : size, view, g, color, focused ? java.awt.Color.WHITE : color.darker(),
				filled, outlined, composite);
	}

	public static void drawMarker(double x, double y, double z, int size, Filter2 view, Graphics2D g,
			java.awt.Color fill, java.awt.Color outline, boolean filled, boolean outlined, java.awt.Composite composite) {
		HandleRenderer.drawHandle(new geometry.Point32(x, y, z), size, view, g, fill, outline, filled, outlined, composite);
	}

	/**
	 * Draws a square marker of {@code size} pixels at the scene point: filled with {@code fill} (when {@code filled}),
	 * outlined with {@code outline} (when {@code outlined}), through the composite when given.
	 */
	public static void drawMarker(geometry.Point32 point, int size, unnamed.Filter2 view, Graphics2D g, Color fill, Color outline,
			boolean filled, boolean outlined, java.awt.Composite composite) {
		if (point == null || view == null || g == null) {
			return;
		}
		geometry.Point2 p = view.toScreen(point);
		// This draws on the caller's graphics directly, so colour and composite are saved here and
		// restored at the end.
		java.awt.Composite oldComposite = g.getComposite();
		Color oldColor = g.getColor();
		if (composite != null) {
			g.setComposite(composite);
		}
		// The square is centred on the projected point; size 6 spans 3 pixels each way.
		java.awt.geom.Rectangle2D box = new java.awt.geom.Rectangle2D.Double(p.x - size / 2.0, p.y - size / 2.0, size, size);
		if (filled && fill != null) {
			g.setColor(fill);
			g.fill(box);
		}
		if (outlined && outline != null) {
			g.setColor(outline);
			g.draw(box);
		}
		g.setColor(oldColor);
		g.setComposite(oldComposite);
	}

	public static void drawLabel(geometry.Point32 point, int size, unnamed.Filter2 view, Graphics2D g, Color fill,
			Color outline, boolean filled, boolean outlined, java.awt.Composite composite) {
		drawMarker(point, size, view, g, fill, outline, filled, outlined, composite);
	}

	/**
	 * Draws the line between the scene points {@code width} pixels wide in the colour; with no second point, a dot of
	 * that size at the first.
	 */
	public static void drawLine(geometry.Point32 from, geometry.Point32 to, double width, Color color, unnamed.Filter2 view,
			Graphics2D g) {
		if (from == null || view == null || g == null) {
			return;
		}
		geometry.Point2 a = view.toScreen(from);
		Color oldColor = g.getColor();
		java.awt.Stroke oldStroke = g.getStroke();
		g.setColor(color);
		// With no end point, a dot of diameter width is centred on the start.
		if (to == null) {
			g.fill(new java.awt.geom.Ellipse2D.Double(a.x - width / 2, a.y - width / 2, width, width));
		} else {
			geometry.Point2 b = view.toScreen(to);
			// The line is never thinner than one pixel.
			g.setStroke(new java.awt.BasicStroke((float) Math.max(width, 1.0)));
			g.draw(new java.awt.geom.Line2D.Double(a.x, a.y, b.x, b.y));
		}
		g.setStroke(oldStroke);
		g.setColor(oldColor);
	}
}
