package unnamed;

/** A value together with the type it is to be read as. */
public class TypedValue<T> {
	private final Object value;
	private final Class<T> type;

	public TypedValue(Object value, Class<T> type) {
		this.value = value;
		this.type = type;
	}


	public Class<T> getType() {
		return type;
	}

	/** The value as the type, or null when it is not of that type. */
	public T get() {
		return type.isInstance(value) ? type.cast(value) : null;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
