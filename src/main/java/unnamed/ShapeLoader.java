package unnamed;

import org.jogamp.java3d.Shape3D;

/** Puts the geometry of wrapped nodes into their 3D shapes. */
public final class ShapeLoader {

    private ShapeLoader() {
    }

    /** Same as {@link Shapes#attachGeometry(Shape3D, Object)}. */
    public static void attachGeometry(Shape3D shape, Object geometry) {
        Shapes.attachGeometry(shape, geometry);
    }
}
