package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/** A circle drawn on the image: the first click sets its centre, the second a point of its rim. */
public class CircleTool extends CanvasElement implements InteractiveElement {

	private Point2D center;
	private Point2D rim;
	private Point2D mouse;
	private final int thickness;
	private Color color = Color.RED;

	public CircleTool(ImageEditDialog owner) {
		super(owner);
		this.thickness = Math.max(1, owner.getThickness());
	}


	public void onMouseMove(Point2D point) {
		mouse = point;
	}

	public void onMouseClick(Point2D point) {
		if (center == null) {
			center = point;
		} else if (rim == null) {
			rim = point;
			setFinished(true);
		}
	}

	@Override
	public void draw(Graphics g, AffineTransform transform, boolean preview) {
		Point2D edge = rim != null ? rim : (preview ? mouse : null);
		if (center == null || edge == null)
			return;
		double r = center.distance(edge);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.transform(transform);
		g2.setColor(color);
		g2.setStroke(new BasicStroke(thickness));
		g2.draw(new Ellipse2D.Double(center.getX() - r, center.getY() - r, 2 * r, 2 * r));
		g2.dispose();
	}

	@Override
	public ToolType getToolType() {
		return ToolType.CIRCLES;
	}

	@Override
	public int getCursorType() {
		return Cursor.CROSSHAIR_CURSOR;
	}
}
