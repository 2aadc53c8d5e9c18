/*
 * Holds the values parsed for one route entry: four points, an offset and several names.
 * Integer.MIN_VALUE marks an unset number and null marks an unset name. The setters take text and
 * convert it, so callers can pass fields as read. buildRotatedPath copies the points and can shift
 * their x values around the screen width by an angle taken from the given element. It logs the
 * shift and then hands the points and the element to a new Clock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point2;

class RouteTimetable {

  final Point2[] points = new Point2[4];

  int offset = Integer.MIN_VALUE;

  String stationName = null;


  String lineName = null;


  String destinationName = null;


  String terminalName = null;


  String viaName = null;

  private static final String ROTATION_LOG_FORMAT;

  static {
    // XOR-decoded when the class is loaded
    final int[] keys = {31, 25, 9, 62, 63, 16, 15};
    char[] chars = "vMFdpB[J\002]c$PI\036\002]cbXQP\002Ix$DR\004VZ`$XWVGWk$\\]@VZ".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ (59 ^ keys[i % 7]));
    }
    ROTATION_LOG_FORMAT = new String(chars).intern();
  }

  /**
   * Every point starts at MIN_VALUE on both axes, so an unset point can be told apart from a
   * parsed 0.
   */
  RouteTimetable() {
    for (int i = 0; i < points.length; i++) {
      points[i] = new Point2();
      points[i].x = Integer.MIN_VALUE;
      points[i].y = Integer.MIN_VALUE;
    }
  }

  public Point2 getPoint(int index) {
    return points[index];
  }

  public int getPointX(int index) {
    Point2 p = getPoint(index);
    return (int) p.x;
  }

  public int getPointY(int index) {
    Point2 p = getPoint(index);
    return (int) p.y;
  }

  public void setPointX(int index, String t_x) {
    Point2 p = getPoint(index);
    // The fallback passed to NumberParser.toInt is MIN_VALUE, the same unset marker the
    // constructor uses.
    p.x = NumberParser.toInt(t_x, Integer.MIN_VALUE);
  }

  public void setPointY(int index, String t_y) {
    Point2 p = getPoint(index);
    p.y = NumberParser.toInt(t_y, Integer.MIN_VALUE);
  }

  public int getOffset() {
    return offset;
  }

  public void setOffset(String t_offset) {
    offset = NumberParser.toInt(t_offset, Integer.MIN_VALUE);
  }

  public String getStationName() {
    return stationName;
  }

  public void setStationName(String stationName) {
    // An empty string is stored as null, so the getter reports empty and missing input alike as
    // null.
    this.stationName = "".equals(stationName) ? null : stationName;
  }

  public String getLineName() {
    return lineName;
  }

  public void setLineName(String lineName) {
    this.lineName = "".equals(lineName) ? null : lineName;
  }

  public String getDestinationName() {
    return destinationName;
  }

  public void setDestinationName(String destinationName) {
    this.destinationName = "".equals(destinationName) ? null : destinationName;
  }

  public String getTerminalName() {
    return terminalName;
  }

  public void setTerminalName(String terminalName) {
    this.terminalName = "".equals(terminalName) ? null : terminalName;
  }

  public String getViaName() {
    return viaName;
  }

  public void setViaName(String viaName) {
    this.viaName = "".equals(viaName) ? null : viaName;
  }

  public String getDisplayName() {
    // Falls back to the terminal name when no destination is set, and gives null when both are
    // unset.
    return getDestinationName() != null ? getDestinationName() : getTerminalName();
  }

  public Clock buildRotatedPath(boolean rotate, Element4 small, int screenWidth) {
    // New Point2 objects are shifted below, so points itself stays unchanged and the method can be
    // called again with another angle.
    final List<Point2> targets = new ArrayList<>(points.length);
    for (Point2 point : points)
      targets.add(new Point2(point));
    if (rotate) {
      // convert the angle in radians to a horizontal offset within the screen width
      double dynamicRotationDegree = small.getAngle() / Math.PI;
      // This equals screenWidth * (1 + angle/π) / 2. Example: a width of 1000 and an angle of π/2
      // give 1000 * 1.5 / 2 = 750, and an angle of 0 gives 500.
      int rotationOffset = (int) (screenWidth * (180.0 + 180.0 * dynamicRotationDegree) / 360.0);
      // Angles below -π give a negative offset, and adding one width brings it back into range;
      // for example, a width of 1000 and an angle of -3π/2 give -250, then 750.
      if (rotationOffset < 0) rotationOffset += screenWidth;
      String title = small.getTitle();
      // Logs the element title and the offset as a fraction of the width, which is 0.75 in the
      // example above.
      Log.logger.info(ROTATION_LOG_FORMAT, title, ((double) rotationOffset / screenWidth));
      for (int i = 0; i < targets.size(); i++) {
        // Wraps each shifted x into the width: x 800 with offset 750 and width 1000 gives 1550 %
        // 1000 = 550.
        targets.get(i).x = (points[i].x + rotationOffset) % screenWidth;
      }
    }
    final Clock clock = new Clock();
    // When rotate is false the points reach the clock unshifted, and small is only passed on.
    clock.init(targets, screenWidth, small);
    return clock;
  }
}
