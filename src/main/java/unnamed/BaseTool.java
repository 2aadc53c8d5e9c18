package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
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

    /** The inputs collected so far, one for each item of buildItems() in turn. */
    protected final List<Plugin> inputs = new ArrayList<>();
    protected final List<Plugin> entries = inputs;
    /** How many inputs are collected, and so the index of the item the next input fills. */
    protected int count;
    protected int nextIndex;

    private boolean active;
    private Object owner;
    private Function<Object, RemoveResult> removeHandler;
    private Object result;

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


    public List<PluginGroup> getSupportedTypes() { return new ArrayList<>(); }

    public List<PluginGroup> buildItems() { return getSupportedTypes(); }

    public Messages getDescription() { return new Messages(getTypeName()); }

    public Messages getKey() { return getDescription(); }

    public String getTypeName() { return getClass().getSimpleName(); }

    public String getLabel() { return getTypeName(); }

    public Plugin getSettings() { return App.getInstance().getSettingsPlugin(); }

    protected boolean isAlwaysVisible() { return false; }

    /** True when the data fits the item the next input fills. */
    public boolean canAccept(Object data) { return data instanceof Plugin && isSupported((Plugin) data); }

    protected boolean isSupported(Plugin data) {
        List<PluginGroup> items = buildItems();
        if (data == null || nextIndex >= items.size()) return false;
        for (Class<? extends Plugin> type : items.get(nextIndex).getPluginClasses()) {
            if (type.isInstance(data)) return true;
        }
        return false;
    }

    /** Whether the inputs are removed (through the remove handler) once the result is computed. */
    protected boolean isAutoRemove() { return false; }

    protected ValidationMode getValidationMode(Object object) { return ValidationMode.DEFAULT; }


    public void setActive(boolean active) { this.active = active; }


    public void activate(Object owner, Function<Object, RemoveResult> removeHandler) {
        this.owner = owner;
        this.removeHandler = removeHandler;
        clearInputs();
        setActive(true);
    }

    protected void deactivate() {
        setActive(false);
        clearInputs();
        owner = null;
        removeHandler = null;
    }

    protected void clearInputs() {
        inputs.clear();
        count = 0;
        nextIndex = 0;
    }

    /** A picked handle: taken as the next input when it fits. */
    protected boolean onInput(Handle handle) {
        if (!canAccept(handle)) return false;
        addPlugin((Plugin) handle);
        return true;
    }

    /** Collects a handle in selection mode; false when the tool has no selection mode. */
    protected boolean collectSelection(Handle handle) { return false; }

    /** Adds a valid input; once every item is filled, computes the result and starts over. */
    protected void addPlugin(Plugin plugin) {
        if (!isValid(plugin)) {
            if (getValidationMode(plugin) != ValidationMode.SILENT) Log.logger.warn(getTypeName() + ": " + plugin);
            return;
        }
        inputs.add(plugin);
        count = inputs.size();
        nextIndex = count;
        if (count < buildItems().size()) return;
        result = compute();
        if (isAutoRemove() && removeHandler != null) {
            for (Plugin input : inputs) removeHandler.apply(input);
        }
        clearInputs();
    }

    public int getCount() { return count; }


    /** The tool's result from the collected inputs. */
    public Object compute() { return createCopy(); }

    public Object createCopy() { return new ArrayList<>(inputs); }

    public boolean isValid(Object object) { return object != null; }
}
