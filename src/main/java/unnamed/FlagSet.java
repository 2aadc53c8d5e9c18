package unnamed;

public interface FlagSet
{

	int ordinal();

	/**
	 * Converts flag value to bit value.
	 */
	default int toBit() {
		return 1 << this.ordinal();
	}

	/**
	 * Combines this and optional flags given as argument to a single bit field.
	 */
	default <T extends FlagSet> int combine(T... values) {
		return toBit() | bitsOf(values);
	}

	default boolean hasFlag(int value) {
		return (value & toBit()) != 0;
	}

	default int addTo(int value) {
		return value | toBit();
	}

	default int removeFrom(int value) {
		return value & (~toBit());
	}

	default boolean anyOf(int... values) {
		String[] tokens = Tokens.current();
		int index = 0;
		boolean check = tokens == null;
		while ( true ) {
			if ( check ) {
				if ( index >= values.length ) {
					return false;
				}
				check = false;
				continue;
			}
			if ( hasFlag(values[index]) ) {
				return true;
			}
			index++;
			check = true;
		}
	}

	/**
	 * Calculates the bit field value for the given flag constants.
	 */
	static <T extends FlagSet> int bitsOf(T... values) {
		int value = 0;
		for ( FlagSet flag : values ) {
			value |= flag.toBit();
		}
		return value;
	}

}
