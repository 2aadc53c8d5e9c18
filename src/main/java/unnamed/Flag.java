package unnamed;

/**
 * A flag: a boolean that a lambda can set and read, and an attribute key (a flag property of an item). The items
 * declare no flag property of their own: {@link #values()} is empty.
 */
public final class Flag implements AttributeKey {

	private static final Flag[] VALUES = {};

	private final String name;
	private boolean value;

	public Flag() {
		this("flag");
	}

	public Flag(String name) {
		this.name = name;
	}

	/** The flag properties the items declare. */
	public static Flag[] values() {
		return VALUES.clone();
	}

	@Override
	public String name() {
		return name;
	}

	public boolean get() {
		return value;
	}

	public void set(boolean value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return name;
	}
}
