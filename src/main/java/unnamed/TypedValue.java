package unnamed;

/** A value together with the type it is to be read as. */
public class TypedValue<T> {
	private final Object value;
	private final Class<T> type;

	public TypedValue(Object value, Class<T> type) {
		this.value = value;
		this.type = type;
	}




	@Override
	public String toString() {
		// Only the value shows, not the type; a null value gives "null".
		return String.valueOf(value);
	}
}
