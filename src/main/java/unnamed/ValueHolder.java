/*
 * Pairs an editable value with a dirty flag; the two are independent, so setValue leaves the flag
 * unchanged and callers must call setDirty themselves when an edit should count.
 */
package unnamed;

/**
 * Объект для хранения пары <значение, признак_изменения> для редактируемых значений некоторого свойства
 */
public class ValueHolder {
    private boolean dirty = false;
    private Object value;

    public ValueHolder() {
        value = null;
    }

    public ValueHolder(Object value) {
        this.value = value;
    }

    public boolean getDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
