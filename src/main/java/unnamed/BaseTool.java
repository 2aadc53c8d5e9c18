package unnamed;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JToolBar;

/**
 * A tool of the tool bar: its menu entries or button factories, an item limit and the data it accepts.
 */
public abstract class BaseTool {

    private static int mode;

    protected final List<MenuItem2> types;
    protected final List<ButtonFactory> factories;
    protected final JToolBar toolbar;
    protected final int limit;

    protected BaseTool() {
        this(new ArrayList<>(), 0);
    }

    protected BaseTool(List<MenuItem2> types, int limit) {
        this.types = types;
        this.factories = new ArrayList<>();
        this.toolbar = null;
        this.limit = limit;
    }

    protected BaseTool(JToolBar toolbar, int limit) {
        this.types = new ArrayList<>();
        this.factories = new ArrayList<>();
        this.toolbar = toolbar;
        this.limit = limit;
    }

    protected BaseTool(int limit, List<ButtonFactory> factories) {
        this.types = new ArrayList<>();
        this.factories = factories;
        this.toolbar = null;
        this.limit = limit;
    }

    public static int getMode() { return mode; }

    public static void setMode(int newMode) { mode = newMode; }

    public List<PluginGroup> getSupportedTypes() { return new ArrayList<>(); }

    public List<PluginGroup> buildItems() { return getSupportedTypes(); }

    public Messages getDescription() { return new Messages(getTypeName()); }

    public Messages getKey() { return getDescription(); }

    public String getTypeName() { return getClass().getSimpleName(); }

    public String getLabel() { return getTypeName(); }

    public Plugin getSettings() { return null; }

    protected boolean isAlwaysVisible() { return false; }

    public boolean canAccept(Object data) { return data != null; }

    public boolean isValid(Object object) { return object != null; }
}
