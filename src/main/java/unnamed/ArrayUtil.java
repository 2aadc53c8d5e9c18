package unnamed;

/** Small helpers on arrays. */
public final class ArrayUtil {
    private ArrayUtil() {
    }

    /** Whether the array is null or has no element. */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
