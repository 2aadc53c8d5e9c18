package unnamed;

import geometry.Bounds;
import geometry.Dimensions;
import org.jogamp.vecmath.Tuple3d;

/** Turns axes and angles into the matrices and directions of the 3D views. */
public final class AxisAngleConverter {
    private AxisAngleConverter() {
    }

    /** The matrix whose columns are the three axes, with the origin as translation. */
    public static Bounds fromAxes(Tuple3d axisX, Tuple3d axisY, Tuple3d axisZ, Tuple3d origin) {
        Bounds m = new Bounds();
        m.setIdentity();
        m.m00 = axisX.x; m.m10 = axisX.y; m.m20 = axisX.z;
        m.m01 = axisY.x; m.m11 = axisY.y; m.m21 = axisY.z;
        m.m02 = axisZ.x; m.m12 = axisZ.y; m.m22 = axisZ.z;
        m.m03 = origin.x; m.m13 = origin.y; m.m23 = origin.z;
        return m;
    }

    /** The unit direction of the given azimuth and elevation (radians), written into result. */
    public static void fromComponents(double azimuth, double elevation, Dimensions result) {
        double c = Math.cos(elevation);
        result.set(c * Math.cos(azimuth), c * Math.sin(azimuth), Math.sin(elevation));
    }
}
