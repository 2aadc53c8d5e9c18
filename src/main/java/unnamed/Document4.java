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
    default String getDisplayName() {
        return getName();
    }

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

    /** Applies the transform to the document; its resulting matrix. */
    Matrix42 applyTransform(Matrix4 matrix, Settings binding, boolean notify, boolean translate, boolean rotate, boolean scale);

    void applyTransform(Bounds bounds, Settings binding, boolean notify, boolean translate, boolean rotate, boolean scale);

    /** The binding as a property map (the same map when it is one already); null when there is none. */
    default PropertyMap getBindings() {
        Settings binding = getBinding();
        if (binding == null || binding instanceof PropertyMap) {
            return (PropertyMap) binding;
        }
        PropertyMap map = new PropertyMap();
        map.mergeFrom(binding);
        return map;
    }

    /** The world matrix of the object moved to the given local position. */
    default Matrix42 getMatrixAt(Point32 local) {
        Matrix42 m = new Matrix42(getWorldMatrix());
        Point32 p = computePoint(local);
        m.setTranslation(new org.jogamp.vecmath.Vector3f((float) p.x, (float) p.y, (float) p.z));
        return m;
    }

    /** The bindings that hold when the object is placed at the anchor: its binding, bound at its matrix there. */
    default PropertyMap resolveBindings(Point32 anchor) {
        PropertyMap map = new PropertyMap();
        map.mergeFrom(getBinding());
        map.putValue("anchor", getMatrixAt(anchor));
        return map;
    }
}
