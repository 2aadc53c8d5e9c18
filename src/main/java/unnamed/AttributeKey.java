package unnamed;

/**
 * A key of an item attribute (implemented by the attribute enums).
 */
public interface AttributeKey {

    String name();

    default String getLabel() { return name(); }

    default <T> T as(Class<T> type) { return type.isInstance(this) ? type.cast(this) : null; }

    static boolean setValue(Entity2 item, String header, String value) {
        return item.setValue(header, value);
    }
}
