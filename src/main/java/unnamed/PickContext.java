package unnamed;

import java.awt.Point;

/** Where a pick (e.g. for a context menu) happens in the view. */
public class PickContext {
	/**
	 * Null until something sets it.
	 */
	public Point location;
}
