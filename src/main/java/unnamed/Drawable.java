package unnamed;

import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Point33;
import org.jogamp.vecmath.Vector3f;

public interface Drawable {

    Matrix42 getShape();

    void setShape(Matrix42 matrix42);

    boolean setAngles(float rotationX, float rotationY, float rotationZ, boolean inDegree);

    Point33 getPoint();

    Matrix42 transform(Matrix4 tMatrix, Settings data, boolean copy, boolean recenter, boolean flipHorizontal,
            boolean flipVertical);

    /** Moves the shape to the given position; keepRotation false resets its rotation. */
    default boolean setPosition(double x, double y, double z, boolean keepRotation) {
        Matrix42 shape = getShape();
        if (shape == null) return false;
        if (!keepRotation) shape.setIdentity();
        shape.setTranslation(new Vector3f((float) x, (float) y, (float) z));
        setShape(shape);
        return true;
    }
}
