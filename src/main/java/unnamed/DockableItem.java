package unnamed;

import geometry.Point32;

/** An item (a project, a scan) that can be opened in a dockable view of the main window. */
public interface DockableItem {
    String getLabel();

    String getDetail();

    ModelDocument getModelDocument();

    /** The point of the item's model for the given scene coordinates. */
    Point32 toPoint(double x, double y, double z, boolean local);

    /** The scene coordinates of the given point of the item's model (the reverse of toPoint). */
    Point32 fromPoint(double x, double y, double z, boolean local);
}
