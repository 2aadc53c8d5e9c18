/*
 * Mutable pair of a 2D position and the minimum and maximum values at it.
 */
package unnamed;

import java.awt.geom.Point2D;

public class PositionedValue {
    public Point2D position;
    public double minValue;
    public double maxValue;
}
