package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.util.Path;
import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * A dockable panel of the main window: a tool bar over a content area, with its docking actions.
 */
public abstract class BaseDockPanel extends JPanel {

    protected final AppContext5 context;
    protected final Path path;
    protected final Settings settings;
    protected JToolBar toolBar;
    protected JComponent mainPanel;
    protected ContentBuilder contentBuilder;
    protected final DockState dockable = new DockState();
    protected final Object visibilityGuard = new Object();
    private final JPanel contentArea = new JPanel(new BorderLayout());
    private DefaultDockActionSource actionOffers;

    /** Collects the views registered for the content area and builds the component that shows them. */
    public static class ContentBuilder {
        private final List<Object[]> entries = new ArrayList<>();
        private JComponent built;

        public void register(Object model, Object guard, Object action) {
            entries.add(new Object[] {model, guard, action});
            built = null;
        }

        public JComponent getBuilt() { return built; }

        /** Builds the component anew from the registered views. */
        public JComponent build() {
            built = new JPanel();
            for (Object[] e : entries) {
                if (e[0] instanceof Component c) built.add(c);
            }
            return built;
        }

        public JComponent getComponent() {
            return built != null ? built : build();
        }
    }

    /** The docking state flags of the panel. */
    public static class DockState {
        private int[] flags = new int[0];

        public void reset() { flags = new int[0]; }

        public void setFlags(int[] flags) { this.flags = flags; }

    }

    protected BaseDockPanel(AppContext5 context, Path path, Settings settings) {
        super(new BorderLayout());
        this.context = context;
        this.path = path;
        this.settings = settings;
    }


    protected java.nio.file.Path getDefaultPath() { return java.nio.file.Paths.get(""); }

    protected java.nio.file.Path getDataPath() { return getDefaultPath(); }

    public String getDisplayName() { return getTitleText(); }

    public String getTitleText() { return getClass().getSimpleName(); }

    public String getDescription() { return getTitleText(); }

    protected void initState() { dockable.reset(); }

    protected void initDocking() { initState(); }

    protected void initPanels() {
        removeAll();
        add(contentArea, BorderLayout.CENTER);
    }

    protected void initComponents() { initPanels(); }

    protected void initListeners() { }

    protected JToolBar createToolBar() {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        return bar;
    }

    protected ContentBuilder createContentBuilder(Settings settings) { return new ContentBuilder(); }

    protected JComponent createMainPanel(Settings settings) { return contentArea; }

    protected void layoutPanel() {
        removeAll();
        if (toolBar != null) add(toolBar, BorderLayout.NORTH);
        add(mainPanel != null ? mainPanel : contentArea, BorderLayout.CENTER);
        revalidate();
    }

    public JPanel getContentArea() { return contentArea; }

    protected DefaultDockActionSource createActionSource() {
        return new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.RIGHT_OF_ALL), new DockAction[0]);
    }

    protected void setActionOffers(DefaultDockActionSource source) { this.actionOffers = source; }

    /** The actions the dockable that shows this panel offers. */
    public DefaultDockActionSource getActionOffers() { return actionOffers; }


    protected void addActions(DefaultDockActionSource source) { }
}
