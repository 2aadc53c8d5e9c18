package unnamed;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;
import java.awt.Component;

/** A dockable panel of the main window, identified by its path; shown, hidden and closed by the docking layout. */
public abstract class Dockable2 extends DefaultDockable {
    private final AppContext5 context;
    private final Path path;
    private boolean showing;

    protected Dockable2(AppContext5 context, Path path) {
        super(path != null && path.getSegmentCount() > 0 ? path.getLastSegment() : "");
        this.context = context;
        this.path = path;
    }

    /** Sets up the dockable: its title is the last segment of its path. */
    protected void initDockable() {
        setTitleText(path != null && path.getSegmentCount() > 0 ? path.getLastSegment() : "");
    }

    public AppContext5 getContext() {
        return context;
    }

    public AppContext5 getMainWindow() {
        return context;
    }


    /** The point-of-view panel this dockable shows; none by default. */
    public PovPanel getPov() {
        return null;
    }

    protected DefaultDockActionSource createActionSource() {
        return new DefaultDockActionSource();
    }


    public void show() {
        if (!showing) {
            showing = true;
            onShow();
        }
    }

    public void onShow() {
        getComponent().setVisible(true);
    }

    public void onHide() {
        getComponent().setVisible(false);
    }

    public synchronized void onClose() {
        if (showing) {
            showing = false;
            onHide();
        }
    }

    /** Where this dockable keeps its data; by default its storage path. */
    protected java.nio.file.Path getFilePath() {
        return getStoragePath();
    }

    protected java.nio.file.Path getStoragePath() {
        return getDataPath();
    }

    protected java.nio.file.Path getDataPath() {
        return null;
    }

    public Component getViewComponent() {
        return getComponent();
    }
}
