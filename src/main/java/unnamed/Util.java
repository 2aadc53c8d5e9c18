package unnamed;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Small helpers: message formatting, collection checks and casts. */
public final class Util {

    private Util() {
    }

    /** The pattern (MessageFormat syntax) with its arguments filled in. */
    public static String format(String pattern, Object... args) {
        // MessageFormat rules apply: a single quote escapes, so an apostrophe is written "''".
        // Numbers follow the locale: format("{0} of {1}", 3, 5) gives "3 of 5".
        return MessageFormat.format(pattern, args);
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    /** The items as a list of the type, or null if one of them is of another type. */
    public static <T> List<T> castList(Collection<?> items, Class<T> type) {
        // items must not be null. Nulls pass into the result as null entries, and the result is a
        // new list.
        List<T> result = new ArrayList<>(items.size());
        for (Object item : items) {
            if (item != null && !type.isInstance(item)) return null;
            result.add(type.cast(item));
        }
        return result;
    }
}
