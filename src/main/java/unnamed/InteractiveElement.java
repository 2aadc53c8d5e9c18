package unnamed;

import java.awt.geom.Point2D;

/** An editor tool that follows the mouse over the canvas. */
public interface InteractiveElement {
	/**
	 * Called on every pointer move, so work here runs as often as motion is reported.
	 */
	void onMouseMove(Point2D point);

	void onMouseClick(Point2D point);
}
