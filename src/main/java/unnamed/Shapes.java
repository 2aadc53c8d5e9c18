package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;

/** Helpers for the shapes: menu label lists and the geometry of their 3D nodes. */
public final class Shapes {

    private Shapes() {
    }

    /** A new list holding the items of both lists, in order. */
    public static <T> List<T> concat(Collection<? extends T> first, Collection<? extends T> second) {
        List<T> result = new ArrayList<>(first);
        result.addAll(second);
        return result;
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * Gives the shape the geometry: a single {@link Geometry}, or each geometry of an array or collection of them.
     */
    public static void attachGeometry(Shape3D shape, Object geometry) {
        shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        shape.removeAllGeometries();
        if (geometry instanceof Geometry) {
            shape.addGeometry((Geometry) geometry);
        } else if (geometry instanceof Geometry[]) {
            for (Geometry g : (Geometry[]) geometry) shape.addGeometry(g);
        } else if (geometry instanceof Collection) {
            for (Object g : (Collection<?>) geometry) {
                if (g instanceof Geometry) shape.addGeometry((Geometry) g);
            }
        } else if (geometry != null) {
            throw new IllegalArgumentException("not a geometry: " + geometry.getClass().getName());
        }
    }
}
