package unnamed;

import geometry.Point33;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A named option: an entry of an item table or annotation list, with a text, a type, a value and an access mode. */
public class Option {

    private String name;
    private String text = "";
    private boolean enabled = true;
    private ItemType type = ItemType.USER_DEFINED;
    private Object value;
    private Point33 position = new Point33();
    private Availability access = Availability.ENABLED;

    public Option() {
        this("");
    }

    public Option(String name) {
        this.name = name;
    }

    /** An option without a value. */
    public static Option none() {
        return new Option(Localizer.translate("None"));
    }

    /** An option holding the given value, named after it. */
    public static Option of(Object value) {
        Option option = new Option(value == null ? "" : value.getClass().getSimpleName());
        option.value = value;
        if (value instanceof Tuple3f t) {
            option.position = new Point33(t);
        } else if (value instanceof Tuple3d t) {
            option.position = new Point33(t);
        }
        return option;
    }

    public String name() { return this.name; }
    public String getName() { return this.name; }
    public void setName(String name) { this.name = name; }
    public String getIdentifier() { return this.name; }

    /** Whether the given text names this option (case ignored). */
    public boolean matchesName(String s) { return s != null && s.equalsIgnoreCase(getIdentifier()); }
    public String getText() { return this.text; }
    public void setText(String text) { this.text = text; }
    public boolean isEnabled() { return this.enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public ItemType getType() { return this.type; }
    public Point33 getPosition() { return this.position; }
    public void setPosition(Point33 position) { this.position = position; }

    /** Code of the value kind: 0 none, 1 double-precision point, 2 single-precision point, 3 anything else. */
    public long getCode() {
        if (value == null) return 0;
        if (value instanceof Tuple3d) return 1;
        if (value instanceof Tuple3f) return 2;
        return 3;
    }

    public FieldType getValueType() { return FieldType.STRING; }
    public Messages getLimit() { return null; }

    public Availability resolveAccess(Element7 n) { return this.access; }
    public Availability accessOf(Element element) { return this.access; }
    public Object readFrom(Element element) { return this.value; }

    public boolean writeValue(Element7 n, Object val, boolean force) {
        if (this.access != Availability.ENABLED && !force) return false;
        this.value = val;
        return true;
    }

    /** Takes over the name, text, type, value and position of the other option. */
    public void copyFrom(Option other) {
        this.name = other.name;
        this.text = other.text;
        this.type = other.type;
        this.value = other.value;
        this.position = other.position == null ? null : new Point33(other.position);
        this.access = other.access;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
