package unnamed;

import java.util.Collection;
import java.util.Date;
import java.util.Objects;

import org.w3c.dom.NodeList;

/** Null-safe emptiness tests, comparisons and enum look-ups. */
public final class CollectionUtil {

	/** A task that does nothing, for callers that need no completion action. */
	public static final Runnable noOpRunnable = () -> {
	};

	private CollectionUtil() {
	}

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isEmpty(NodeList nodes) {
		return nodes == null || nodes.getLength() == 0;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static boolean equal(Object a, Object b) {
		return Objects.equals(a, b);
	}

	/** Two script values are equal when they hold the same texts. */
	public static boolean areEqual(ScriptValue a, ScriptValue b) {
		if (a == null || b == null)
			return a == b;
		return a.getStrings().equals(b.getStrings());
	}

	public static boolean isSameDate(Date a, Date b) {
		if (a == null || b == null)
			return a == b;
		return a.getTime() == b.getTime();
	}

	public static <E extends Enum<E>> E parseEnum(Class<E> cls, String name, E def) {
		if (name == null)
			return def;
		for (E e : cls.getEnumConstants())
			if (e.name().equalsIgnoreCase(name.trim()))
				return e;
		return def;
	}

	public static <E extends Enum<E>> E toEnum(Class<E> cls, String name, E def) {
		return parseEnum(cls, name, def);
	}
}
