package unnamed;

import geometry.Matrix3;
import geometry.Point32;

/** A way point of a route: its index, position relative to the previous point, heading, direction, duration and label. */
public class Entry2 {

    private int index;
    private final Registration route;
    private final Point32 position;
    private final float angle;
    private final String direction;
    private long duration;
    private final String label;

    public Entry2(int index, Registration route, double x, double y, double z, float angle, String direction, long duration, String label) {
        this.index = index;
        this.route = route;
        this.position = new Point32(x, y, z);
        this.angle = angle;
        this.direction = direction;
        this.duration = duration;
        this.label = label;
    }

    public int getIndex() { return index; }

    public int getNumber() { return index; }

    /** Sets the index (position in the route). */
    public void setPosition(int index) { this.index = index; }

    public Point32 getPosition() { return position; }

    public double getAngle() { return angle; }

    public double getHeading() { return angle; }

    public String getDirection() { return direction; }

    public long getDuration() { return duration; }

    public void setDuration(long duration) { this.duration = duration; }

    public long getTime() { return duration; }

    public String getLabel() { return label; }

    public String getName() { return label; }


    /** The time at which the route reaches this point: the durations of the points up to this one, as h:mm:ss.SSS. */
    public String getPassTime() {
        long total = 0;
        if (route != null) {
            for (Object o : route.getEntries()) {
                Entry2 e = (Entry2) o;
                total += e.getDuration();
                if (e == this) break;
            }
        } else {
            total = duration;
        }
        return String.format("%d:%02d:%02d.%03d", total / 3600000, total / 60000 % 60, total / 1000 % 60, total % 1000);
    }

    /** The rotation of this step (the heading about the vertical axis), scaled by the given factor. */
    public Matrix3 getLocalTransform(float scale) {
        Matrix3 m = new Matrix3();
        m.rotZ(angle);
        m.mul(scale);
        return m;
    }
}
