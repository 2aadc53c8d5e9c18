/*
 * Plain holder of chart settings: an on/off flag, two index lists, two point lists, x and y
 * bounds, an origin point and left and right bounding segments, all starting as false, null or
 * zero.
 */
package unnamed;

import geometry.Point2;
import geometry.Segment;

import java.util.List;

public class ChartSettings {
    public boolean enabled = false;
    public List<Integer> indicesA = null;
    public List<Integer> indicesB = null;
    public List<Point2> itemsA = null;
    public List<Point2> itemsB = null;
    public double minX = 0.0;
    public double maxX = 0.0;
    public Point2 origin = null;
    public Segment leftBound = null;
    public Segment rightBound = null;
    public double minY = 0.0;
    public double maxY = 0.0;
}
