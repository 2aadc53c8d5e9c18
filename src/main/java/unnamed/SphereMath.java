package unnamed;

import geometry.Matrix4;
import geometry.Vector3;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Tuple3d;

/** Spherical coordinates and rotations for the panorama probes. */
public final class SphereMath {

    private SphereMath() {
    }

    /** Sets {@code out} to the unit direction of the longitude and latitude (radians): z up, longitude 0 along x. */
    public static void toDirection(double longitude, double latitude, Tuple3d out) {
        double c = Math.cos(latitude);
        out.set(c * Math.cos(longitude), c * Math.sin(longitude), Math.sin(latitude));
    }

    /**
     * The rotation by {@code angle} radians about {@code axis}, where the axis is given in the frame of the three
     * axis vectors (the matrix maps world points: B * R * B^T).
     */
    public static Matrix4 rotation(Vector3 axis, double angle, Vector3 axisX, Vector3 axisY, Vector3 axisZ) {
        Matrix4d basis = new Matrix4d();
        basis.setIdentity();
        basis.setColumn(0, axisX.x, axisX.y, axisX.z, 0.0);
        basis.setColumn(1, axisY.x, axisY.y, axisY.z, 0.0);
        basis.setColumn(2, axisZ.x, axisZ.y, axisZ.z, 0.0);
        Matrix4d rotation = new Matrix4d();
        rotation.setIdentity();
        rotation.set(new AxisAngle4d(axis.x, axis.y, axis.z, angle));
        Matrix4d inverse = new Matrix4d();
        inverse.transpose(basis);
        Matrix4d result = new Matrix4d();
        result.mul(basis, rotation);
        result.mul(inverse);
        return new Matrix4(result);
    }
}
