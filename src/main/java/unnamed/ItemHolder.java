package unnamed;

import geometry.Point32;
import geometry.Vector3;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ItemHolder {
    public Point32 getBase() {
        return base;
    }

    public void setBase(Point32 value, Project ownerProjectSet) {
        base = new Point32(value);
        owner = ownerProjectSet;
    }

    public Project getOwner() {
        return owner;
    }

    public boolean locked = false;

    public List<Flags2> getItems() {
        return items;
    }

    /** The entity the holder centres on: the data of its first item that holds an entity. */
    public Entity2 getEntity() {
        for (Flags2 item : items) {
            if (item != null && item.getData() instanceof Entity2) {
                return (Entity2) item.getData();
            }
        }
        return null;
    }

    public boolean hasValidItems() {
        if (Checks.isEmpty(items)) {
            return false;
        }

        for (Flags2 cm : items) {
            if (cm == null || cm.getData() == null) {
                return false;
            }
        }

        return true;
    }

    public ItemHolder() {
        base = null;
        extent = null;
        owner = null;
        active = false;
        items = new ArrayList<>();
        path = null;
        model = null;
        scale = 0.0f;

        this.items = new ArrayList<>();
        this.settings = new TextStore();
    }

    protected Point32 base;
    public Vector3 extent;
    protected Project owner;
    public boolean active;

    public ProgressPanel model;

    private List<Flags2> items;

    public Path path;

    public float scale;

    public static final float STEP_SMALL = 0.01f;
    public static final float STEP_MEDIUM = 0.05f;
    public static final float STEP_LARGE = 0.1f;
    public static final float TOLERANCE = 0.0001f;
    public static final float EPSILON = 0.000001f;

    public TextStore settings;

    public String label = "";

    /** A direction to prefer in the search; null for none. */
    public Vector3 hint;
    /** The file the search writes its debug lines to; null for none. */
    public Path debugPath;
    /** The panel showing the search's progress; null for none. */
    public ProgressPanel progress;
    /** The item template the result takes its properties from; null for none. */
    public Settings preset;
    public boolean useGrid;
    /** The progress value the search counts up to. */
    public float progressScale;

    /** Same as {@link #addItems(List)}. */
    public void addFlags(List<Flags2> value) {
        addItems(value);
    }

    /** Same as {@link #getItems()}. */
    public List<Flags2> getFlagList() {
        return getItems();
    }

    /** Same as {@link #getBase()}. */
    public Point32 getOrigin() {
        return getBase();
    }

    /** The project the base point is given in. */
    public Project getOffset() {
        return getOwner();
    }

    public void addItem(Flags2 item) {
        if (item == null) {
            return;
        }
        if (!this.items.contains(item)) {
            this.items.add(item);
        }
    }

    public void addItems(List<Flags2> value) {
        if (Checks.isEmpty(value)) {
            return;
        }

        for (Flags2 item : value)
        {
            this.addItem(item);
        }
    }
}
