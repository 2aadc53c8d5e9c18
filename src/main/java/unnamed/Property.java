package unnamed;

import java.util.function.BiConsumer;
import java.util.function.Function;

/** A named, typed value of an owner object: read and written through accessors, editable as its availability says. */
public class Property<T, V> {
	private final FieldType type;
	private final String label;
	private final Function<T, V> getter;
	private final BiConsumer<T, V> setter;
	private final Function<T, Availability> availability;

	public Property(FieldType type, String label, Function<T, V> getter, BiConsumer<T, V> setter,
			Function<T, Availability> availability) {
		this.type = type;
		this.label = label;
		this.getter = getter;
		this.setter = setter;
		this.availability = availability;
	}


	public String getLabel() {
		return label;
	}

	public V get(T owner) {
		return getter.apply(owner);
	}



	@Override
	public String toString() {
		return label;
	}
}
