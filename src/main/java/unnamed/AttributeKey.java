package unnamed;

/**
 * A key of an item attribute (implemented by the attribute enums).
 */
public interface AttributeKey {

    String name();

    default String getLabel() { return name(); }

    default <T> T as(Class<T> type) { return type.isInstance(this) ? type.cast(this) : null; }

    default <T> T a(Class<T> type) { return as(type); }

    default <T> T asType(Class<T> type) { return as(type); }

    default <T> T cast(Class<T> type) { return as(type); }

    default <T> T getAttribute(Class<T> type) { return as(type); }

    static boolean setValue(Entity2 item, String header, String value) {
        return item.setValue(header, value);
    }
}
