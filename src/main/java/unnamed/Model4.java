package unnamed;

import java.util.Observer;
import java.util.stream.Stream;

/** A model made of attributes: read and written by key, watched by observers, shown as options. */
public interface Model4 {

    AttributeKey EMPTY_KEY = null;

    void addObserver(AttributeKey key, Observer observer);

    void removeObserver(AttributeKey key, Observer observer);

    String getTitle();

    OptionNode[] getOptions();

    Stream<AttributeKey> getKeys();

    /** The value of the attribute; a model holds no value for a key it does not know. */
    default Object getValue(AttributeKey key) {
        return null;
    }

    boolean setValue(AttributeKey key, Object value, boolean recordEdit);

    Availability getStatus(AttributeKey key, Object value);

    default Object getAttribute(AttributeKey key) {
        return getValue(key);
    }

    /** The value of the property of this model. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    default Object getProperty(Property property) {
        return property.get(this);
    }

    default String getPropertyText(Property property) {
        Object value = getProperty(property);
        return value == null ? "" : value.toString();
    }

    default String getTypeName() {
        return getClass().getSimpleName();
    }
}
