package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.LocationHint;
import javax.swing.JPanel;

/**
 * A panel shown in a dockable of the main window: its title, icons, actions and loading state.
 */
public abstract class BasicDockable extends JPanel {

    private final AppContext5 context;
    private final Path path;
    protected String iconKey;
    protected String selectedIconKey;
    private DefaultDockActionSource actionOffers;
    private boolean loaded;

    protected BasicDockable(AppContext5 context, Path path) {
        this.context = context;
        this.path = path;
    }

    public AppContext5 getContext() { return context; }

    public Path getPath() { return path; }

    protected void initDockable() {
        setName(getDefaultTitle());
    }

    protected DefaultDockActionSource createActionSource() {
        return new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.RIGHT_OF_ALL), new DockAction[0]);
    }

    protected void setActionOffers(DefaultDockActionSource source) { this.actionOffers = source; }

    public DefaultDockActionSource getActionOffers() { return actionOffers; }

    protected void addActions(DefaultDockActionSource source) { }

    public String getDefaultTitle() { return String.valueOf(path); }

    public String getTitleText() { return getDefaultTitle(); }

    protected boolean isAvailable() { return context != null; }

    protected String getUnavailableMessage() { return getTitleText(); }

    public synchronized void startLoading() { loaded = true; }

    public boolean isLoaded() { return loaded; }

    @Override
    public void show() {
        super.setVisible(true);
    }
}
