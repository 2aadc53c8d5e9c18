package unnamed;

import geometry.Point32;
import java.nio.file.Path;

/**
 * A document that loads its content into a root node and saves itself to a file; the file format is the
 * concrete document's.
 */
public abstract class DocumentSaver {
    Entity2 rootNode;
    LoadData loadData;
    int loadedCount;
    private final AppContext3 context;

    protected DocumentSaver(AppContext3 context, Entity2 rootNode) {
        this.context = context;
        this.rootNode = rootNode;
    }

    public AppContext3 getContext() {
        return context;
    }

    /** Writes the document to the target, reporting progress to the worker. */
    public abstract void save(Path target, ProgressWorker worker, boolean overwrite);

    /** A box mesh around the shape grown by the shell thickness, centred on the given point. */
    public static Mesh fromShape(double thickness, Sphere2 shape, Point32 center, Preferences2 prefs) {
        double r = shape.getRadius(false) + thickness;
        DataFilter box = new DataFilter();
        box.add(center.x - r, center.y - r, center.z - r);
        box.add(center.x + r, center.y + r, center.z + r);
        return Mesh.createFor(box, shape.getProject());
    }
}
