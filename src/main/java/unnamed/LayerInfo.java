package unnamed;

import geometry.Dimensions;

import java.util.ArrayList;
import java.util.List;

/** Size of one image layer of an item and the mesh over it: its points and the triangles' point indices. */
public class LayerInfo {

    public final double width;
    public final double height;
    public final List<Dimensions> points;
    public final int[] indices;

    public LayerInfo(double width, double height, List<Dimensions> points, int[] indices) {
        this.width = width;
        this.height = height;
        this.points = points == null ? new ArrayList<>() : points;
        this.indices = indices == null ? new int[0] : indices;
    }
}
