package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** A rectangle drawn on the image: the first click sets one corner, the second the opposite corner. */
public class RectangleTool extends CanvasElement implements InteractiveElement {

	private Point2D first;
	private Point2D second;
	private Point2D mouse;
	private final int thickness;
	private Color color = Color.RED;

	public RectangleTool(ImageEditDialog owner) {
		super(owner);
		this.thickness = Math.max(1, owner.getThickness());
	}


	public void onMouseMove(Point2D point) {
		mouse = point;
	}

	public void onMouseClick(Point2D point) {
		if (first == null) {
			first = point;
		} else if (second == null) {
			second = point;
			setFinished(true);
		}
	}

	@Override
	public void draw(Graphics g, AffineTransform transform, boolean preview) {
		Point2D corner = second != null ? second : (preview ? mouse : null);
		if (first == null || corner == null)
			return;
		double x = Math.min(first.getX(), corner.getX());
		double y = Math.min(first.getY(), corner.getY());
		double w = Math.abs(corner.getX() - first.getX());
		double h = Math.abs(corner.getY() - first.getY());
		Graphics2D g2 = (Graphics2D) g.create();
		g2.transform(transform);
		g2.setColor(color);
		g2.setStroke(new BasicStroke(thickness));
		g2.draw(new Rectangle2D.Double(x, y, w, h));
		g2.dispose();
	}

	@Override
	public ToolType getToolType() {
		return ToolType.RECTANGLES;
	}

	@Override
	public int getCursorType() {
		return Cursor.CROSSHAIR_CURSOR;
	}
}
