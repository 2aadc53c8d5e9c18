package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Base of the items of a project tree: named values, flags, imports, attributes and a lock.
 */
public abstract class BaseItem {

    private static String[] stringTable = new String[0];

    protected String name = "";
    private String label;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<AttributeKey, Object> attributes = new HashMap<>();
    private final Map<String, String> imports = new LinkedHashMap<>();
    private final Set<String> flags = new HashSet<>();
    private final List<AttributeListener> attributeListeners = new ArrayList<>();
    private boolean locked;
    private boolean modified;
    private boolean visible = true;
    private long timestamp = System.currentTimeMillis();

    public interface AttributeListener {
        void attributeChanged(BaseItem item, AttributeKey key, Object oldValue);
    }

    public static String[] getStringTable() { return stringTable; }

    protected void assignFrom(BaseItem other) {
        name = other.name;
        values.clear();
        values.putAll(other.values);
        attributes.clear();
        attributes.putAll(other.attributes);
        imports.clear();
        imports.putAll(other.imports);
        flags.clear();
        flags.addAll(other.flags);
        locked = other.locked;
        visible = other.visible;
        timestamp = other.timestamp;
    }

    /** Whether the item is one of the owners of the group. */
    public boolean belongsTo(ItemGroup group) {
        return group != null && group.collectOwners().contains(this);
    }

    public String getName() { return name; }

    public String getLabel() { return label != null ? label : getName(); }

    public void setLabel(String label) { this.label = label; }

    public String getTypeName() { return getClass().getSimpleName(); }

    public String getIcon() { return null; }

    public String getDescription() { return getLabel(); }

    public long getTimestamp() { return timestamp; }

    public boolean isLocked() { return locked; }


    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible, boolean exclusive) { this.visible = visible; }

    public boolean isEmpty() { return values.isEmpty() && attributes.isEmpty(); }

    public boolean canEdit(boolean delete, boolean removed) { return !locked && !removed; }

    public Object getValue(String key) { return values.get(key); }

    public void setValue(String key, Object value, boolean force) {
        if (locked && !force) return;
        values.put(key, value);
        timestamp = System.currentTimeMillis();
    }

    public void setValueWithFlag(String flag, Object value, boolean exclusive) {
        setValue(flag, value, true);
        setFlag(flag, exclusive);
    }

    public void addImport(String key, String value, boolean updateMeta) {
        imports.put(key, value);
        if (updateMeta) setValue(key, value, true);
    }

    public void setFlag(String flag, boolean exclusive) {
        if (exclusive) flags.clear();
        flags.add(flag);
    }

    /** Marks the item as changed (or not). */
    public void setFlag(boolean modified) {
        this.modified = modified;
        if (modified) timestamp = System.currentTimeMillis();
    }


    public boolean containsFlag(String flag, boolean exclusive) {
        return exclusive ? flags.size() == 1 && flags.contains(flag) : flags.contains(flag);
    }

    protected boolean hasFlag(String flag, boolean exclusive) { return containsFlag(flag, exclusive); }

    protected boolean isExpired(Date date, boolean exclusive) {
        return date != null && (exclusive ? date.getTime() < timestamp : date.getTime() <= timestamp);
    }

    public Object getOption(String key, String... options) {
        Object v = getValue(key);
        if (v != null || options.length == 0) return v;
        return options[0];
    }

    public Collection<MenuItem> collectSources(ContextEvent event) { return new ArrayList<>(); }

    protected Attributes2 createHandler() { return new Attributes2(); }

    protected abstract FileSelection createPanel();

    public Stream<AttributeKey> getAttributeKeys() { return attributes.keySet().stream(); }

    public Stream<AttributeKey> getPropertyKeys() { return getAttributeKeys(); }

    public Object getAttribute(AttributeKey key) { return attributes.get(key); }

    public Object getProperty(AttributeKey key) { return getAttribute(key); }

    public String getAttributeText(AttributeKey key) { return Objects.toString(getAttribute(key), ""); }

    public boolean setAttribute(AttributeKey key, Object value, boolean history) {
        if (locked) return false;
        Object old = attributes.put(key, value);
        if (!Objects.equals(old, value)) fireAttributeChanged(key, old);
        return true;
    }

    public boolean setProperty(AttributeKey key, Object value, boolean event) { return setAttribute(key, value, event); }

    protected Availability getDefaultAvailability() { return locked ? Availability.READ_ONLY : Availability.ENABLED; }

    public Availability getAvailability(AttributeKey key, Object param) { return getDefaultAvailability(); }

    public Availability getAccess(AttributeKey key, Object value) { return getAvailability(key, value); }


    protected void fireAttributeChanged(AttributeKey key, Object oldValue) {
        for (AttributeListener l : attributeListeners) l.attributeChanged(this, key, oldValue);
    }
}
