package unnamed;

import geometry.Bounds;
import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Point32;

/** An object placed in a scene: its name, id, attributes, settings and binding, and its local and world transforms. */
public interface Document4 {

    /** Where an object sits. */
    interface Placement {
        Point32 getPosition();
    }

    long getId();

    String getName();

    String getLabel();

    String getCode();

    boolean isShared();

    Object getAttribute(String key);

    void setAttribute(String key, String value, boolean notify);

    Settings getSettings();

    Settings getBinding();

    DataFilter getFilter();

    Placement getPlacement();

    Matrix42 getMatrix();

    Matrix42 getTransform();

    Matrix42 getWorldMatrix();

    Matrix42 getGlobalTransform();

    Point32 computePoint(Point32 local);

    void setPosition(Point32 position);

    void setTransform(Matrix4 matrix, Settings binding, boolean notify, boolean translate, boolean rotate, boolean scale);

    void applyTransform(Matrix4 matrix, Settings binding, boolean notify, boolean translate, boolean rotate, boolean scale);

    void applyTransform(Bounds bounds, Settings binding, boolean notify, boolean translate, boolean rotate, boolean scale);
}
