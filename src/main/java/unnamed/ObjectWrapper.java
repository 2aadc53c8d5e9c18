/*
 * Wraps an arbitrary Object as an EntryView value. The entry constructor takes the value only when
 * its source is also an ObjectWrapper. copyValue and shareValue both return a new wrapper holding
 * the same value and differ only in whether CoordinateConverter.applyInverse or apply then runs on
 * the new entry's color.
 */
package unnamed;

public class ObjectWrapper extends EntryView {

    protected Object value;

    public ObjectWrapper() {
        this.value = null;
    }

    public ObjectWrapper(final Entry en) {
        super(en);
        if (en instanceof ObjectWrapper) {
            setValue(((ObjectWrapper) en).getValue());
        }
    }

    public ObjectWrapper(final Entry en, final Object value) {
        super(en);
        setValue(value);
    }

    public void setValue(final Object v) {
        this.value = v;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public Entry copyValue() {
        // setValue only assigns, so the new entry refers to the same value object, not a copy.
        final ObjectWrapper newEntry = new ObjectWrapper(this, getValue());
        CoordinateConverter.applyInverse(newEntry.color);
        return newEntry;
    }

    @Override
    public Entry shareValue() {
        final ObjectWrapper newEntry = new ObjectWrapper(this, getValue());
        CoordinateConverter.apply(newEntry.color);
        return newEntry;
    }
}
