package unnamed;

import java.util.function.BiConsumer;
import java.util.function.Function;

/** Makes the properties of a task or item. */
public final class PropertyFactory {

	private PropertyFactory() {
	}

	public static <T, V> Property<T, V> create(FieldType type, String label, Function<T, V> getter,
			BiConsumer<T, V> setter, Function<T, Availability> availability) {
		return new Property<>(type, label, getter, setter, availability);
	}
}
