package unnamed;

/** An object the option panels and menus can show and edit. */
public interface Element7 {

    /** The key under which the selection of a model is observed. */
    AttributeKey SELECTION_KEY = () -> "SELECTION";

    /** The registry that records the panel each entity is opened in: the open workspace. */
    default Workspace getRegistry() {
        return Workspace.getInstance();
    }

    /** A property that is also the key of an attribute, named by its label. */
    final class Field<T, V> extends Property<T, V> implements AttributeKey {
        public Field(FieldType type, String label, java.util.function.Function<T, V> getter,
                java.util.function.BiConsumer<T, V> setter, java.util.function.Function<T, Availability> availability) {
            super(type, label, getter, setter, availability);
        }

        @Override
        public String name() { return getLabel(); }
    }

    static <T, V> Field<T, V> create(FieldType type, String label, java.util.function.Function<T, V> getter,
            java.util.function.BiConsumer<T, V> setter, java.util.function.Function<T, Availability> availability) {
        return new Field<>(type, label, getter, setter, availability);
    }
}
