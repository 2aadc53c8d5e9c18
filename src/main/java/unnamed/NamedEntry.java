/*
 * Turns one definition line into a name and an optional description, split on a separator string
 * built once at class load, and orders entries only by a number taken from a shared counter, so
 * sorting restores creation order.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class NamedEntry implements Comparable<NamedEntry> {
	public final String name;
	public final String description;
	public final int order;
	final boolean hasDescription;
	private static final String separator;
	static {
		String a = "\037";
		char[] c = a.toCharArray();
		int j, len = c.length, key = 75;
		for (j = 0;
			 j == 0 || j < len; j++) {
			c[j] = (char) (c[j] ^ (key ^ ((j % 7 == 0) ? 110 : ((j % 7 == 1) ? 99 : ((j % 7 == 2) ? 82 : ((j % 7 == 3) ? 31 : ((j % 7 == 4) ? 33 : ((j % 7 == 5) ? 37 : 15))))))));
		}
		separator = new String(c).intern();
	}
	
	NamedEntry(String def, int order) {
		int rr = RandomSource.next();
		// String.split treats the separator as a regular expression; only the first two pieces are
		// kept and any further pieces are dropped.
		String[] parts = def.split(separator);
		name = parts[0].trim();
		hasDescription = parts.length > 1;
		description = hasDescription ?
				parts[1].trim()
				: "";
		this.order = order;
	}

	@Override
	public int compareTo(NamedEntry o) {
		return Integer.compare(order, o.order);
	}

	/**
	 * Every entry built by the returned function takes the counter's next value, so entries made
	 * from the same counter get increasing, distinct order numbers.
	 */
	static Function<String, NamedEntry> entryFactory(AtomicInteger counter) {
		return (String l) -> new NamedEntry(l, counter.incrementAndGet());
	}

}
