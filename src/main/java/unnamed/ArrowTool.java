package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/** An arrow drawn on the image: the first click sets its tail, the second its head. */
public class ArrowTool extends CanvasElement implements InteractiveElement {
    private static final double HEAD_ANGLE = Math.toRadians(25);

    private Point2D tail;
    private Point2D head;
    private Point2D mouse;
    private final int thickness;
    private Color color = Color.RED;

    public ArrowTool(ImageEditDialog owner) {
        super(owner);
        this.thickness = Math.max(1, owner.getThickness());
    }


    public void onMouseMove(Point2D point) {
        mouse = point;
    }

    public void onMouseClick(Point2D point) {
        if (tail == null) {
            tail = point;
        } else if (head == null) {
            head = point;
            setFinished(true);
        }
    }

    @Override
    public void draw(Graphics g, AffineTransform transform, boolean preview) {
        Point2D end = head != null ? head : (preview ? mouse : null);
        if (tail == null || end == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.transform(transform);
        g2.setColor(color);
        g2.setStroke(new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.draw(new Line2D.Double(tail, end));
        double angle = Math.atan2(end.getY() - tail.getY(), end.getX() - tail.getX());
        double size = 4.0 * thickness + 6.0;
        for (double side : new double[] {HEAD_ANGLE, -HEAD_ANGLE}) {
            double a = angle + Math.PI + side;
            g2.draw(new Line2D.Double(end.getX(), end.getY(), end.getX() + size * Math.cos(a), end.getY() + size * Math.sin(a)));
        }
        g2.dispose();
    }

    @Override
    public ToolType getToolType() {
        return ToolType.ARROWS;
    }

    @Override
    public int getCursorType() {
        return Cursor.CROSSHAIR_CURSOR;
    }
}
