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

    /** A mesh of the closed outline through the points: its points and one face over them; null for fewer than three. */
    public static Indicator outline(List<geometry.Point33> points, Object owner) {
        if (points == null || points.size() < 3) return null;
        Indicator mesh = new Indicator(owner);
        mesh.points = new geometry.Point32[0];
        mesh.filters = new ArrayList<>();
        addOutline(mesh, points, null);
        mesh.update();
        return mesh;
    }

    /** A mesh of the rectangle of that width and height centred on the origin of the frame, in its x-y plane. */
    public static Indicator rectangle(Basis frame, double width, double height) {
        return outline(frame.rectanglePoints(0, 0, 0, width, height), null);
    }

    /** A mesh of the circle of that radius around the origin of the frame, in its x-y plane. */
    public static Indicator circle(Basis frame, double radius) {
        return outline(Arrays.asList(MeshBuilder.circle(frame, radius, ShapeCylinder.ARC_SEGMENTS)), null);
    }

    /** A mesh of two rectangles, each in its frame; with {@code oneGroup} their faces share one material group. */
    public static Indicator rectanglePair(Basis first, double width1, double height1, Basis second, double width2,
            double height2, boolean oneGroup) {
        return pair(first.rectanglePoints(0, 0, 0, width1, height1), second.rectanglePoints(0, 0, 0, width2, height2),
                oneGroup);
    }

    /** A mesh of two circles, each around the origin of its frame; with {@code oneGroup} their faces share one material group. */
    public static Indicator circlePair(Basis first, double radius1, Basis second, double radius2, boolean oneGroup) {
        return pair(Arrays.asList(MeshBuilder.circle(first, radius1, ShapeCylinder.ARC_SEGMENTS)),
                Arrays.asList(MeshBuilder.circle(second, radius2, ShapeCylinder.ARC_SEGMENTS)), oneGroup);
    }

    private static Indicator pair(List<geometry.Point33> first, List<geometry.Point33> second, boolean oneGroup) {
        Indicator mesh = new Indicator(null);
        mesh.points = new geometry.Point32[0];
        mesh.filters = new ArrayList<>();
        Filter group = addOutline(mesh, first, null);
        addOutline(mesh, second, oneGroup ? group : null);
        mesh.update();
        return mesh;
    }

    /** Appends the outline's points to the mesh and a face over them to the group (a new group when null); returns the group. */
    private static Filter addOutline(Indicator mesh, List<geometry.Point33> points, Filter group) {
        int start = mesh.points.length;
        geometry.Point32[] all = Arrays.copyOf(mesh.points, start + points.size());
        for (int i = 0; i < points.size(); i++) all[start + i] = new geometry.Point32(points.get(i));
        mesh.points = all;
        if (group == null) {
            group = new Filter("");
            mesh.filters.add(group);
        }
        Face face = new Face();
        for (int i = 0; i < points.size(); i++) face.addVertex(start + i);
        group.addFace(face);
        return group;
    }
}
