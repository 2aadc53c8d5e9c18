package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.util.Path;
import java.awt.Component;
import java.awt.Container;
import javax.swing.JPanel;

/**
 * A panel shown in a dockable of the main window: its title, icons, actions and loading state.
 */
public abstract class BasicDockable extends JPanel {

    private final AppContext5 context;
    private final Path path;
    private DefaultDockActionSource actionOffers;
    private boolean loaded;

    protected BasicDockable(AppContext5 context, Path path) {
        this.context = context;
        this.path = path;
    }

    public AppContext5 getContext() { return context; }


    protected void initDockable() {
        // The component name is the path text; a null path throws here.
        setName(path.toString());
    }

    protected DefaultDockActionSource createActionSource() {
        // Actions go in the guard area, right of all others; the source starts with no actions.
        return new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.RIGHT_OF_ALL), new DockAction[0]);
    }

    protected void setActionOffers(DefaultDockActionSource source) { this.actionOffers = source; }

    /** The actions the dockable that shows this panel offers. */
    public DefaultDockActionSource getActionOffers() { return actionOffers; }


    /** The actions every dockable ends its action bar with: a separator before the docking frame's own. */
    protected void addFooterActions(DefaultDockActionSource source) { source.addSeparator(); }

    /** The controller of the program the dockable belongs to. */
    public AppContext5 getController() { return context; }

    /**
     * Comes from App, not from this panel's context.
     */
    public AppContext3 getWindowManager() { return App.getWindowManager(); }

    public Container getContentPane() { return this; }

    /**
     * The first child is the view; a panel with no children stands for itself.
     */
    public Component getViewComponent() { return getComponentCount() > 0 ? getComponent(0) : this; }

    /** The container the dockable is docked in; null while it is not shown. */
    public Container getDockParent() { return getParent(); }

    /**
     * Goes through the overridable show() rather than setVisible(true).
     */
    public void showView() { show(); }

    public void hideView() { setVisible(false); }

    public void refresh() {
        revalidate();
        repaint();
    }

    /**
     * Loading is allowed exactly when isAvailable holds, which by default means a context is
     * present.
     */
    protected boolean canLoad() { return isAvailable(); }

    /** The file the dockable keeps its state in, named after its path. */
    protected java.nio.file.Path getFilePath() { return java.nio.file.Paths.get(String.valueOf(path) + ".xml"); }

    /**
     * The path's text, or "null" when there is no path.
     */
    public String getDefaultTitle() { return String.valueOf(path); }

    public String getTitleText() { return getDefaultTitle(); }

    protected boolean isAvailable() { return context != null; }

    protected String getUnavailableMessage() { return getTitleText(); }

    /**
     * Only sets the flag, under the instance lock; no loading work starts here.
     */
    public synchronized void startLoading() { loaded = true; }


    @Override
    public void show() {
        super.show();
    }
}
