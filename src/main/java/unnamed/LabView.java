package unnamed;

/** The program's 3D view: holds the dockable item whose scene it shows. */
public class LabView {

    private static LabView instance;

    private DockableItem dockable;

    public static synchronized LabView getInstance() {
        if (instance == null) {
            instance = new LabView();
        }
        return instance;
    }

    public DockableItem getDockable() {
        return dockable;
    }

    public void setDockable(DockableItem dockable) {
        this.dockable = dockable;
    }
}
